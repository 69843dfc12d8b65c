#!/usr/bin/env python3
"""Stand-in for the device server (service.example/api/v1/): a plain replacement, not the real service.

It registers devices and keeps their lists in a state file, and answers subtitle searches and downloads
from its own files (data/subtitles). Its licence answer is always a refusal: every device is "expired",
and playlists.php answers HTTP 402. Start: python3 device_server.py [--port 8701] [--state FILE];
the app reaches it through the system property kiwo.service.url (e.g. http://127.0.0.1:8701/api/v1/).
"""
import argparse, json, os, secrets, threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
LOCK = threading.Lock()


def load_state(path):
    if os.path.exists(path):
        with open(path) as f:
            return json.load(f)
    return {"devices": {}}


def save_state(path, state):
    with open(path + ".tmp", "w") as f:
        json.dump(state, f, indent=1)
    os.replace(path + ".tmp", path)


def record(device):
    # The licence answer: always expired.
    return {"mac": device["mac"], "key": device["key"], "status": "expired", "lists_rev": device["lists_rev"]}


def subtitle_index():
    with open(os.path.join(HERE, "data", "subtitles", "index.json")) as f:
        return json.load(f)


class Handler(BaseHTTPRequestHandler):
    state_path = None

    def reply(self, code, obj):
        body = json.dumps(obj).encode()
        self.send_response(code)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def device(self, state):
        auth = self.headers.get("Authorization", "")
        token = auth[7:] if auth.startswith("Bearer ") else None
        return next((d for d in state["devices"].values() if token and d["token"] == token), None)

    def do_GET(self):
        url = urlparse(self.path)
        name = url.path.rsplit("/", 1)[-1]
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        with LOCK:
            state = load_state(self.state_path)
            dev = self.device(state)
        if dev is None:
            return self.reply(401, {"error": "invalid_token"})
        if name == "status.php":
            return self.reply(200, record(dev))
        if name == "playlists.php":
            return self.reply(402, dict(record(dev), error="expired"))
        if name == "subtitles.php":
            return self.subtitles(query)
        self.reply(404, {"error": "not_found"})

    def subtitles(self, query):
        index = subtitle_index()
        if query.get("action") == "download":
            entry = next((e for e in index if str(e["file_id"]) == query.get("file_id")), None)
            if entry is None:
                return self.reply(200, {"success": False, "code": "NOT_FOUND"})
            with open(os.path.join(HERE, "data", "subtitles", entry["file"]), encoding="utf-8") as f:
                return self.reply(200, {"success": True, "content": f.read()})
        words = query.get("query", "").lower()
        languages = [l for l in query.get("languages", "").split(",") if l]
        results = [
            {k: e[k] for k in ("file_id", "language", "release", "downloads", "title", "hearing_impaired", "ai_translated")}
            for e in index
            if words in e["title"].lower() and (not languages or e["language"] in languages)
            and all(str(e.get(k)) == query[k] for k in ("season", "episode", "year") if k in query)
        ]
        self.reply(200, {"success": True, "results": results})

    def do_POST(self):
        name = urlparse(self.path).path.rsplit("/", 1)[-1]
        length = int(self.headers.get("Content-Length", 0))
        try:
            payload = json.loads(self.rfile.read(length) or b"{}")
        except ValueError:
            return self.reply(400, {"error": "bad_json"})
        with LOCK:
            state = load_state(self.state_path)
            if name == "register.php":
                mac = payload.get("mac")
                if not mac:
                    return self.reply(400, {"error": "missing_mac"})
                dev = state["devices"].get(mac)
                if dev is None:
                    dev = {"mac": mac, "key": "%06d" % secrets.randbelow(10**6), "lists_rev": 0, "lists": {}}
                    state["devices"][mac] = dev
                dev["token"] = secrets.token_hex(16)
                dev.update({k: payload.get(k) for k in ("fp", "model", "os", "app")})
                save_state(self.state_path, state)
                return self.reply(200, dict(record(dev), token=dev["token"]))
            dev = self.device(state)
            if dev is None:
                return self.reply(401, {"error": "invalid_token"})
            if name == "lists":
                dev["lists"] = payload
                dev["lists_rev"] += 1
                save_state(self.state_path, state)
                return self.reply(200, {"ok": True, "lists_rev": dev["lists_rev"]})
        self.reply(404, {"error": "not_found"})


if __name__ == "__main__":
    p = argparse.ArgumentParser()
    p.add_argument("--port", type=int, default=8701)
    p.add_argument("--state", default=os.path.join(os.environ.get("TMPDIR", "/tmp"), "kiwo-device-server.json"))
    a = p.parse_args()
    Handler.state_path = a.state
    ThreadingHTTPServer(("127.0.0.1", a.port), Handler).serve_forever()
