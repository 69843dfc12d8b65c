#!/usr/bin/env python3
"""Stand-in for the update server (updates.example/api/v1/): a small working replacement.

At start it builds the update package named by data/version.json (a small APK-shaped zip holding the
version record, written into a temp dir) and computes its SHA-256. GET /api/v1/app/update answers the
version record with that hash and a download URL on the host the request was sent to; GET
/api/v1/app/download/<file> serves the package with its length. Start: python3 update_server.py
[--port 8704]; the app reaches it through the system property kiwo.update.url (http://127.0.0.1:8704/api/v1/).
"""
import argparse, hashlib, json, os, signal, sys, tempfile, zipfile
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "data", "version.json"), encoding="utf-8") as f:
    VERSION = json.load(f)


def build_package(directory):
    """The update file: a zip laid out like an APK, its assets carrying the version record."""
    name = "example_app_web_%d.apk" % VERSION["version_code"]
    path = os.path.join(directory, name)
    with zipfile.ZipFile(path, "w", zipfile.ZIP_DEFLATED) as z:
        z.writestr("META-INF/MANIFEST.MF", "Manifest-Version: 1.0\r\nCreated-By: update_server.py\r\n\r\n")
        z.writestr("assets/version.json", json.dumps(VERSION, indent=1))
        z.writestr("assets/padding.bin", os.urandom(96 * 1024))
    with open(path, "rb") as f:
        digest = hashlib.sha256(f.read()).hexdigest()
    return name, path, digest


class Handler(BaseHTTPRequestHandler):
    package = None  # (name, path, sha256)

    def send(self, code, body, ctype):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)

    def do_GET(self):
        path = urlparse(self.path).path
        name, file_path, digest = self.package
        if path == "/api/v1/app/update":
            host = self.headers.get("Host") or "%s:%d" % self.server.server_address
            record = dict(VERSION, url="http://%s/api/v1/app/download/%s" % (host, name), sha256=digest)
            return self.send(200, json.dumps(record, ensure_ascii=False).encode(), "application/json; charset=utf-8")
        if path == "/api/v1/app/download/" + name:
            with open(file_path, "rb") as f:
                return self.send(200, f.read(), "application/vnd.android.package-archive")
        self.send(404, b'{"error": "not_found"}', "application/json")

    do_HEAD = do_GET


if __name__ == "__main__":
    p = argparse.ArgumentParser()
    p.add_argument("--port", type=int, default=8704)
    a = p.parse_args()
    signal.signal(signal.SIGTERM, lambda *_: sys.exit(0))  # so the temp dir is removed on kill
    with tempfile.TemporaryDirectory(prefix="kiwo-update-") as tmp:
        Handler.package = build_package(tmp)
        ThreadingHTTPServer(("127.0.0.1", a.port), Handler).serve_forever()
