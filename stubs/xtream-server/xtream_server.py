#!/usr/bin/env python3
"""Stand-in for an Xtream server (and for an M3U list with its XMLTV guide): a small working replacement.

Serves player_api.php (login, categories, streams, VOD and series info, short EPG, EPG table), get.php
(the same catalogue as an M3U list), xmltv.php (its guide) and the stream paths (/live, /movie, /series,
/timeshift), all computed from data/catalog.json and the request. The guide is built around the current
time in one-hour slots, so there is always a programme now. Timeshift streams are MPEG-TS null packets
(there is no real video); movies and episodes are WAV silence of their length and live channels 600 s of it, real
media that a player decodes without a codec, so its clock runs (ranges answered for seeks). Start: python3 xtream_server.py [--port 8702]; a list's host is then http://127.0.0.1:8702.
"""
import argparse, base64, json, os, re, struct, time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse, parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "data", "catalog.json")) as f:
    CATALOG = json.load(f)
SLOT = 3600


def programmes(channel, now):
    """Hour slots from two days back to one day ahead, titles taken round-robin from the data."""
    titles = CATALOG["epg_titles"].get(channel["epg"], [])
    first = (now // SLOT - 48) * SLOT
    out = []
    for i in range(72 if titles else 0):
        start = first + i * SLOT
        out.append({"start": start, "end": start + SLOT, "title": titles[(start // SLOT) % len(titles)],
                    "description": "%s on %s" % (titles[(start // SLOT) % len(titles)], channel["name"])})
    return out


def listing(channel, p, now):
    fmt = lambda t: time.strftime("%Y-%m-%d %H:%M:%S", time.gmtime(t))
    archive = channel["archive_days"] > 0 and p["end"] <= now and p["start"] >= now - channel["archive_days"] * 86400
    return {"id": "%s-%d" % (channel["epg"], p["start"]), "epg_id": channel["epg"], "channel_id": channel["epg"],
            "lang": "en", "title": base64.b64encode(p["title"].encode()).decode(),
            "description": base64.b64encode(p["description"].encode()).decode(),
            "start": fmt(p["start"]), "end": fmt(p["end"]), "start_timestamp": str(p["start"]),
            "stop_timestamp": str(p["end"]), "now_playing": int(p["start"] <= now < p["end"]),
            "has_archive": int(archive)}


def player_api(q, host):
    now = int(time.time())
    cat = q.get("category_id") or None
    action = q.get("action", "")
    if not action:
        return {"user_info": {"username": q["username"], "password": q["password"], "message": "", "auth": 1,
                              "status": "Active", "exp_date": str(now + 365 * 86400), "is_trial": "0",
                              "active_cons": "0", "created_at": str(now - 86400), "max_connections": "1",
                              "allowed_output_formats": ["m3u8", "ts"]},
                "server_info": {"url": host.split(":")[0], "port": host.split(":")[-1], "https_port": "",
                                "server_protocol": "http", "rtmp_port": "", "timezone": "UTC",
                                "timestamp_now": now, "time_now": time.strftime("%Y-%m-%d %H:%M:%S", time.gmtime(now))}}
    kinds = {"get_live_categories": "live_categories", "get_vod_categories": "vod_categories",
             "get_series_categories": "series_categories"}
    if action in kinds:
        return [{"category_id": c["id"], "category_name": c["name"], "parent_id": 0} for c in CATALOG[kinds[action]]]
    if action == "get_live_streams":
        return [{"num": i + 1, "name": c["name"], "stream_type": c.get("type", "live"), "stream_id": c["id"], "stream_icon": "",
                 "epg_channel_id": c["epg"], "added": "0", "category_id": c["category"], "custom_sid": "",
                 "tv_archive": int(c["archive_days"] > 0), "direct_source": "",
                 "tv_archive_duration": c["archive_days"], "container_extension": "ts"}
                for i, c in enumerate(x for x in CATALOG["live"] if cat in (None, x["category"]))]
    if action == "get_vod_streams":
        return [{"num": i + 1, "name": m["name"], "stream_type": "movie", "stream_id": m["id"], "stream_icon": "",
                 "rating": "7", "added": "0", "category_id": m["category"], "container_extension": m["ext"],
                 "year": m["year"], "custom_sid": "", "direct_source": ""}
                for i, m in enumerate(x for x in CATALOG["movies"] if cat in (None, x["category"]))]
    if action == "get_series":
        return [{"num": i + 1, "name": s["name"], "series_id": s["id"], "cover": "", "plot": s["plot"], "cast": "",
                 "director": "", "genre": s["genre"], "releaseDate": "", "last_modified": "0", "rating": "",
                 "category_id": s["category"], "episode_run_time": "45"}
                for i, s in enumerate(x for x in CATALOG["series"] if cat in (None, x["category"]))]
    if action == "get_vod_info":
        m = next((x for x in CATALOG["movies"] if str(x["id"]) == q.get("vod_id")), None)
        if m is None:
            return {}
        return {"info": {"name": m["name"], "o_name": m["name"], "year": m["year"], "releasedate": m["year"],
                         "movie_image": "", "cover_big": "", "plot": m["plot"], "genre": m["genre"],
                         "duration": m["duration"], "tmdb_id": m["tmdb_id"]},
                "movie_data": {"stream_id": m["id"], "name": m["name"], "added": "0", "category_id": m["category"],
                               "container_extension": m["ext"]}}
    if action == "get_series_info":
        s = next((x for x in CATALOG["series"] if str(x["id"]) == q.get("series_id")), None)
        if s is None:
            return {}
        seasons = sorted({e["season"] for e in s["episodes"]})
        return {"seasons": [{"season_number": n, "name": "Season %d" % n, "cover": "",
                             "episode_count": sum(e["season"] == n for e in s["episodes"])} for n in seasons],
                "info": {"name": s["name"], "cover": "", "plot": s["plot"], "cast": "", "director": "",
                         "genre": s["genre"], "releaseDate": "", "rating": "", "category_id": s["category"]},
                "episodes": {str(n): [{"id": str(e["id"]), "episode_num": e["episode"], "season": n,
                                       "title": e["title"], "container_extension": e["ext"], "added": "0",
                                       "info": {"movie_image": "", "plot": "", "duration": "00:45:00"}}
                                      for e in s["episodes"] if e["season"] == n] for n in seasons}}
    if action in ("get_short_epg", "get_simple_data_table"):
        c = next((x for x in CATALOG["live"] if str(x["id"]) == q.get("stream_id")), None)
        progs = programmes(c, now) if c else []
        if action == "get_short_epg":
            progs = [p for p in progs if p["end"] > now][:int(q.get("limit") or 4)]
        return {"epg_listings": [listing(c, p, now) for p in progs]}
    return []


def m3u(host, user, password):
    lines = ["#EXTM3U url-tvg=\"http://%s/xmltv.php?username=%s&password=%s\"" % (host, user, password)]
    base = "http://%s" % host
    names = {c["id"]: c["name"] for k in ("live_categories", "vod_categories", "series_categories") for c in CATALOG[k]}
    for c in CATALOG["live"]:
        extra = ' catchup="default" catchup-days="%d"' % c["archive_days"] if c["archive_days"] else ""
        lines += ['#EXTINF:-1 tvg-id="%s" tvg-name="%s" group-title="%s"%s,%s' % (c["epg"], c["name"], names[c["category"]], extra, c["name"]),
                  "%s/live/%s/%s/%d.ts" % (base, user, password, c["id"])]
    for m in CATALOG["movies"]:
        lines += ['#EXTINF:-1 tvg-name="%s" group-title="%s",%s' % (m["name"], names[m["category"]], m["name"]),
                  "%s/movie/%s/%s/%d.%s" % (base, user, password, m["id"], m["ext"])]
    for s in CATALOG["series"]:
        for e in s["episodes"]:
            title = "%s S%02d E%02d" % (s["name"], e["season"], e["episode"])
            lines += ['#EXTINF:-1 tvg-name="%s" group-title="%s",%s' % (title, names[s["category"]], title),
                      "%s/series/%s/%s/%d.%s" % (base, user, password, e["id"], e["ext"])]
    return "\n".join(lines) + "\n"


def xmltv():
    now = int(time.time())
    fmt = lambda t: time.strftime("%Y%m%d%H%M%S +0000", time.gmtime(t))
    esc = lambda s: s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
    out = ['<?xml version="1.0" encoding="UTF-8"?>', "<tv>"]
    out += ['<channel id="%s"><display-name>%s</display-name></channel>' % (c["epg"], esc(c["name"])) for c in CATALOG["live"]]
    for c in CATALOG["live"]:
        for p in programmes(c, now):
            out.append('<programme start="%s" stop="%s" channel="%s"><title>%s</title><desc>%s</desc></programme>'
                       % (fmt(p["start"]), fmt(p["end"]), c["epg"], esc(p["title"]), esc(p["description"])))
    return "\n".join(out + ["</tv>"]) + "\n"


def vod_seconds(kind, stream_id):
    """A movie's length from its duration, an episode's from its own or 120 s."""
    items = CATALOG["movies"] if kind == "movie" else [e for s in CATALOG["series"] for e in s["episodes"]]
    for item in items:
        if str(item["id"]) == stream_id:
            h, m, s = (int(x) for x in item.get("duration", "00:02:00").split(":"))
            return h * 3600 + m * 60 + s
    return None


def wav(seconds, rate=8000):
    """Silence as 8-bit mono PCM."""
    data = b"\x80" * (seconds * rate)
    return (b"RIFF" + struct.pack("<I", 36 + len(data)) + b"WAVEfmt " + struct.pack("<IHHIIHH", 16, 1, 1, rate, rate, 1, 8)
            + b"data" + struct.pack("<I", len(data)) + data)


class Handler(BaseHTTPRequestHandler):
    def send(self, code, body, ctype):
        ranged = re.match(r"bytes=(\d+)-(\d*)", self.headers.get("Range", "")) if code == 200 else None
        if ranged:
            start, size = int(ranged.group(1)), len(body)
            end = min(int(ranged.group(2) or size - 1), size - 1)
            body, code = body[start:end + 1], 206
        self.send_response(code)
        if ranged:
            self.send_header("Content-Range", "bytes %d-%d/%d" % (start, end, size))
        self.send_header("Accept-Ranges", "bytes")
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)

    def do_GET(self):
        url = urlparse(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        host = self.headers.get("Host", "127.0.0.1")
        parts = url.path.strip("/").split("/")
        authed = CATALOG["users"].get(q.get("username")) == q.get("password")
        if parts[-1] == "player_api.php":
            if not authed:
                return self.send(200, json.dumps({"user_info": {"auth": 0}}).encode(), "application/json")
            return self.send(200, json.dumps(player_api(q, host)).encode(), "application/json")
        if parts[-1] == "get.php":
            return self.send(200 if authed else 401, m3u(host, q.get("username"), q.get("password")).encode() if authed else b"",
                             "audio/x-mpegurl")
        if parts[-1] == "xmltv.php":
            return self.send(200, xmltv().encode(), "application/xml")
        if parts[0] in ("live", "movie", "series", "timeshift") and len(parts) >= 4 \
                and CATALOG["users"].get(parts[1]) == parts[2]:
            seconds = vod_seconds(parts[0], parts[3].split(".")[0]) if parts[0] in ("movie", "series") else None
            seconds = 600 if parts[0] == "live" else seconds
            if seconds:
                return self.send(200, wav(seconds), "audio/wav")
            # 64 MPEG-TS null packets: a stream the player can open, with nothing to show.
            packet = b"\x47\x1f\xff\x10" + b"\xff" * 184
            return self.send(200, packet * 64, "video/mp2t")
        self.send(404, b"not found", "text/plain")

    do_HEAD = do_GET


if __name__ == "__main__":
    p = argparse.ArgumentParser()
    p.add_argument("--port", type=int, default=8702)
    ThreadingHTTPServer(("127.0.0.1", p.parse_args().port), Handler).serve_forever()
