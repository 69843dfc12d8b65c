#!/usr/bin/env python3
"""Stand-in for TMDB (api.themoviedb.org/3/): a small working replacement, serving only what the app asks.

Answers GET /3/{movie|tv}/{id}/videos from data/{type}-{id}.json, as TMDB does: an api_key is required
(401 without one), the results are the title's videos whose language (iso_639_1) is among
include_video_language ("null" standing for videos with no language), or else the language of the
language parameter (default en-US); an unknown title is a 404. Start: python3 tmdb_server.py
[--port 8703]; the app reaches it through the system property kiwo.tmdb.url (http://127.0.0.1:8703/3/).
"""
import argparse, json, os, re
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
VIDEOS = re.compile(r"^/3/(movie|tv)/(\d+)/videos$")


def title(media_type, tmdb_id):
    path = os.path.join(HERE, "data", "%s-%d.json" % (media_type, tmdb_id))
    if not os.path.exists(path):
        return None
    with open(path, encoding="utf-8") as f:
        return json.load(f)


def wanted(video, languages):
    return (video.get("iso_639_1") or "null") in languages


class Handler(BaseHTTPRequestHandler):
    def reply(self, code, obj):
        body = json.dumps(obj, ensure_ascii=False).encode()
        self.send_response(code)
        self.send_header("Content-Type", "application/json;charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def error(self, code, status_code, message):
        self.reply(code, {"success": False, "status_code": status_code, "status_message": message})

    def do_GET(self):
        url = urlparse(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        if not q.get("api_key", "").strip():
            return self.error(401, 7, "Invalid API key: You must be granted a valid key.")
        m = VIDEOS.match(url.path)
        record = m and title(m.group(1), int(m.group(2)))
        if not record:
            return self.error(404, 34, "The resource you requested could not be found.")
        languages = {q.get("language", "en-US").split("-")[0].lower()}
        languages |= {l.strip().lower() for l in q.get("include_video_language", "").split(",") if l.strip()}
        self.reply(200, {"id": record["id"], "results": [v for v in record["videos"] if wanted(v, languages)]})


if __name__ == "__main__":
    p = argparse.ArgumentParser()
    p.add_argument("--port", type=int, default=8703)
    ThreadingHTTPServer(("127.0.0.1", p.parse_args().port), Handler).serve_forever()
