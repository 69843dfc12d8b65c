#!/usr/bin/env python3
"""Stand-in for a DLNA media renderer (a TV on the LAN): a plain stand-in, it shows nothing.

Answers SSDP M-SEARCH (on a configurable group or unicast address and port) for its device and service
types with a LOCATION to its device description; serves that description and the service descriptions;
and answers the SOAP calls of AVTransport (SetAVTransportURI, Play, Pause, Stop, Seek, GetPositionInfo,
GetTransportInfo, GetMediaInfo) and RenderingControl (GetVolume, SetVolume, GetMute, SetMute), keeping the
transport state in memory: the URI and its DIDL metadata, STOPPED / PLAYING / PAUSED_PLAYBACK, a position
that runs on the clock while playing, up to the duration the metadata names. Errors are UPnP faults.
Start: python3 dlna_renderer.py [--port 8705] [--ssdp-addr 239.255.255.250] [--ssdp-port 1900];
the app's SSDP search reaches it through the system properties kiwo.ssdp.group and kiwo.ssdp.port.
"""
import argparse, email.utils, ipaddress, re, socket, struct, threading, time, uuid
import xml.etree.ElementTree as ET
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse
from xml.sax.saxutils import escape

AVT = "urn:schemas-upnp-org:service:AVTransport:1"
RC = "urn:schemas-upnp-org:service:RenderingControl:1"
DEVICE = "urn:schemas-upnp-org:device:MediaRenderer:1"
SERVICES = {AVT: "AVTransport", RC: "RenderingControl"}
# Each action: its in-arguments and out-arguments (the service descriptions are built from this too).
ACTIONS = {
    AVT: {
        "SetAVTransportURI": (["InstanceID", "CurrentURI", "CurrentURIMetaData"], []),
        "Play": (["InstanceID", "Speed"], []),
        "Pause": (["InstanceID"], []),
        "Stop": (["InstanceID"], []),
        "Seek": (["InstanceID", "Unit", "Target"], []),
        "GetPositionInfo": (["InstanceID"], ["Track", "TrackDuration", "TrackMetaData", "TrackURI", "RelTime",
                                             "AbsTime", "RelCount", "AbsCount"]),
        "GetTransportInfo": (["InstanceID"], ["CurrentTransportState", "CurrentTransportStatus", "CurrentSpeed"]),
        "GetMediaInfo": (["InstanceID"], ["NrTracks", "MediaDuration", "CurrentURI", "CurrentURIMetaData",
                                          "NextURI", "NextURIMetaData", "PlayMedium", "RecordMedium", "WriteStatus"]),
    },
    RC: {
        "GetVolume": (["InstanceID", "Channel"], ["CurrentVolume"]),
        "SetVolume": (["InstanceID", "Channel", "DesiredVolume"], []),
        "GetMute": (["InstanceID", "Channel"], ["CurrentMute"]),
        "SetMute": (["InstanceID", "Channel", "DesiredMute"], []),
    },
}
ERRORS = {401: "Invalid Action", 402: "Invalid Args", 501: "Action Failed", 701: "Transition not available",
          710: "Seek mode not supported", 711: "Illegal seek target", 716: "Resource not found",
          717: "Play speed not supported", 718: "Invalid InstanceID", 702: "No contents"}
TIME = re.compile(r"^(\d+):([0-5]?\d):([0-5]?\d)(?:\.\d+)?$")


class UPnPError(Exception):
    def __init__(self, code):
        super().__init__(ERRORS[code])
        self.code = code


def hms(seconds):
    s = int(seconds)
    return "%d:%02d:%02d" % (s // 3600, s % 3600 // 60, s % 60)


def seconds(text):
    m = TIME.match((text or "").strip())
    return int(m.group(1)) * 3600 + int(m.group(2)) * 60 + int(m.group(3)) if m else None


def local(tag):
    return tag.rsplit("}", 1)[-1]


class Transport:
    """Instance 0 of the renderer: what is loaded, whether it plays, where it is, the volume."""

    def __init__(self):
        self.lock = threading.Lock()
        self.uri, self.metadata, self.duration = "", "", 0
        self.state = "NO_MEDIA_PRESENT"
        self.base, self.since = 0.0, None  # position at `since` (monotonic) while playing
        self.volume, self.mute = 20, False

    def position(self):
        if self.state != "PLAYING":
            return self.base
        pos = self.base + time.monotonic() - self.since
        if self.duration and pos >= self.duration:  # the end of the media: the renderer stops
            self.state, self.base, self.since = "STOPPED", 0.0, None
            return 0.0
        return pos

    def call(self, service, action, a):
        with self.lock:
            pos = self.position()
            if action == "SetAVTransportURI":
                if not a["CurrentURI"].strip():
                    raise UPnPError(716)
                self.uri, self.metadata = a["CurrentURI"].strip(), a["CurrentURIMetaData"]
                self.duration = didl_duration(self.metadata)
                self.state, self.base, self.since = "STOPPED", 0.0, None
            elif action == "Play":
                if not self.uri:
                    raise UPnPError(701)
                if a["Speed"].strip() != "1":
                    raise UPnPError(717)
                if self.state != "PLAYING":
                    self.state, self.base, self.since = "PLAYING", pos, time.monotonic()
            elif action == "Pause":
                if self.state != "PLAYING":
                    raise UPnPError(701)
                self.state, self.base, self.since = "PAUSED_PLAYBACK", pos, None
            elif action == "Stop":
                if not self.uri:
                    raise UPnPError(701)
                self.state, self.base, self.since = "STOPPED", 0.0, None
            elif action == "Seek":
                if not self.uri:
                    raise UPnPError(701)
                if a["Unit"] not in ("REL_TIME", "ABS_TIME"):
                    raise UPnPError(710)
                target = seconds(a["Target"])
                if target is None or (self.duration and target > self.duration):
                    raise UPnPError(711)
                self.base = float(target)
                self.since = time.monotonic() if self.state == "PLAYING" else None
            elif action == "GetPositionInfo":
                return {"Track": 1 if self.uri else 0, "TrackDuration": hms(self.duration),
                        "TrackMetaData": self.metadata or "NOT_IMPLEMENTED", "TrackURI": self.uri,
                        "RelTime": hms(pos), "AbsTime": hms(pos), "RelCount": 2147483647, "AbsCount": 2147483647}
            elif action == "GetTransportInfo":
                return {"CurrentTransportState": self.state, "CurrentTransportStatus": "OK", "CurrentSpeed": 1}
            elif action == "GetMediaInfo":
                return {"NrTracks": 1 if self.uri else 0, "MediaDuration": hms(self.duration), "CurrentURI": self.uri,
                        "CurrentURIMetaData": self.metadata, "NextURI": "", "NextURIMetaData": "",
                        "PlayMedium": "NETWORK" if self.uri else "NONE", "RecordMedium": "NOT_IMPLEMENTED",
                        "WriteStatus": "NOT_IMPLEMENTED"}
            elif action in ("GetVolume", "GetMute", "SetVolume", "SetMute"):
                if a["Channel"] != "Master":
                    raise UPnPError(402)
                if action == "GetVolume":
                    return {"CurrentVolume": self.volume}
                if action == "GetMute":
                    return {"CurrentMute": int(self.mute)}
                if action == "SetVolume":
                    if not a["DesiredVolume"].strip().isdigit() or int(a["DesiredVolume"]) > 100:
                        raise UPnPError(402)
                    self.volume = int(a["DesiredVolume"])
                else:
                    self.mute = a["DesiredMute"].strip().lower() in ("1", "true", "yes")
            return {}


def didl_duration(metadata):
    """The duration attribute of the first <res> in the DIDL-Lite metadata, in seconds (0 when none)."""
    try:
        root = ET.fromstring(metadata)
    except ET.ParseError:
        return 0
    for el in root.iter():
        if local(el.tag) == "res" and el.get("duration"):
            return seconds(el.get("duration")) or 0
    return 0


class Renderer:
    def __init__(self, name, host, port):
        self.name, self.host, self.port = name, host, port
        self.udn = "uuid:%s" % uuid.uuid5(uuid.NAMESPACE_URL, "kiwo-dlna-renderer:%s:%d" % (name, port))
        self.location = "http://%s:%d/description.xml" % (host, port)
        self.transport = Transport()

    def description(self):
        services = "".join(
            "<service><serviceType>%s</serviceType><serviceId>urn:upnp-org:serviceId:%s</serviceId>"
            "<SCPDURL>/%s.xml</SCPDURL><controlURL>/upnp/control/%s</controlURL>"
            "<eventSubURL>/upnp/event/%s</eventSubURL></service>" % (st, n, n, n, n) for st, n in SERVICES.items())
        return ('<?xml version="1.0" encoding="utf-8"?><root xmlns="urn:schemas-upnp-org:device-1-0">'
                "<specVersion><major>1</major><minor>0</minor></specVersion><device>"
                "<deviceType>%s</deviceType><friendlyName>%s</friendlyName><manufacturer>Kiwo</manufacturer>"
                "<modelName>Kiwo stand-in renderer</modelName><modelNumber>1</modelNumber><UDN>%s</UDN>"
                "<serviceList>%s</serviceList></device></root>" % (DEVICE, escape(self.name), self.udn, services))

    def targets(self, st):
        """(ST, USN) pairs answering a search for st; none when st is not ours."""
        all_ = [("upnp:rootdevice", self.udn + "::upnp:rootdevice"), (self.udn, self.udn),
                (DEVICE, self.udn + "::" + DEVICE)] + [(s, self.udn + "::" + s) for s in SERVICES]
        return all_ if st == "ssdp:all" else [t for t in all_ if t[0] == st]


def scpd(service):
    actions = "".join(
        "<action><name>%s</name><argumentList>%s</argumentList></action>" % (name, "".join(
            "<argument><name>%s</name><direction>%s</direction></argument>" % (arg, d)
            for args, d in ((ins, "in"), (outs, "out")) for arg in args))
        for name, (ins, outs) in ACTIONS[service].items())
    return ('<?xml version="1.0" encoding="utf-8"?><scpd xmlns="urn:schemas-upnp-org:service-1-0">'
            "<specVersion><major>1</major><minor>0</minor></specVersion><actionList>%s</actionList></scpd>" % actions)


def envelope(inner):
    return ('<?xml version="1.0" encoding="utf-8"?><s:Envelope xmlns:s="http://schemas.xmlsoap.org/soap/envelope/" '
            's:encodingStyle="http://schemas.xmlsoap.org/soap/encoding/"><s:Body>%s</s:Body></s:Envelope>' % inner)


def fault(code):
    return envelope("<s:Fault><faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring><detail>"
                    '<UPnPError xmlns="urn:schemas-upnp-org:control-1-0"><errorCode>%d</errorCode>'
                    "<errorDescription>%s</errorDescription></UPnPError></detail></s:Fault>" % (code, ERRORS[code]))


class Handler(BaseHTTPRequestHandler):
    renderer = None

    def send(self, code, text, ctype='text/xml; charset="utf-8"'):
        body = text.encode()
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        path = urlparse(self.path).path
        if path == "/description.xml":
            return self.send(200, self.renderer.description())
        for st, name in SERVICES.items():
            if path == "/%s.xml" % name:
                return self.send(200, scpd(st))
        self.send(404, "not found", "text/plain")

    def do_POST(self):
        path = urlparse(self.path).path
        service = next((st for st, n in SERVICES.items() if path == "/upnp/control/" + n), None)
        if service is None:
            return self.send(404, "not found", "text/plain")
        body = self.rfile.read(int(self.headers.get("Content-Length", 0)))
        header = self.headers.get("SOAPACTION", "").strip().strip('"')
        try:
            call = next(iter(ET.fromstring(body).find("{http://schemas.xmlsoap.org/soap/envelope/}Body")))
        except (ET.ParseError, TypeError, StopIteration):
            return self.send(500, fault(402))
        action = local(call.tag)
        if header != "%s#%s" % (service, action) or action not in ACTIONS[service]:
            return self.send(500, fault(401))
        ins, outs = ACTIONS[service][action]
        args = {local(el.tag): el.text or "" for el in call}
        if any(a not in args for a in ins):
            return self.send(500, fault(402))
        if args["InstanceID"].strip() != "0":
            return self.send(500, fault(718))
        try:
            result = self.renderer.transport.call(service, action, args)
        except UPnPError as e:
            return self.send(500, fault(e.code))
        out = "".join("<%s>%s</%s>" % (k, escape(str(result[k])), k) for k in outs)
        self.send(200, envelope('<u:%sResponse xmlns:u="%s">%s</u:%sResponse>' % (action, service, out, action)))


def ssdp_loop(renderer, addr, port):
    sock = socket.socket(socket.AF_INET, socket.SOCK_DGRAM, socket.IPPROTO_UDP)
    sock.setsockopt(socket.SOL_SOCKET, socket.SO_REUSEADDR, 1)
    sock.bind((addr, port))
    if ipaddress.ip_address(addr).is_multicast:
        mreq = struct.pack("4s4s", socket.inet_aton(addr), socket.inet_aton("0.0.0.0"))
        sock.setsockopt(socket.IPPROTO_IP, socket.IP_ADD_MEMBERSHIP, mreq)
    while True:
        data, sender = sock.recvfrom(8192)
        lines = data.decode("utf-8", "replace").split("\r\n")
        if not lines[0].startswith("M-SEARCH * HTTP/1.1"):
            continue
        headers = {k.strip().upper(): v.strip() for k, _, v in (l.partition(":") for l in lines[1:] if ":" in l)}
        if headers.get("MAN") != '"ssdp:discover"':
            continue
        for st, usn in renderer.targets(headers.get("ST", "")):
            reply = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nDATE: %s\r\nEXT:\r\nLOCATION: %s\r\n"
                     "SERVER: Linux/6 UPnP/1.0 KiwoStandIn/1.0\r\nST: %s\r\nUSN: %s\r\n\r\n"
                     % (email.utils.formatdate(usegmt=True), renderer.location, st, usn))
            sock.sendto(reply.encode(), sender)


if __name__ == "__main__":
    p = argparse.ArgumentParser()
    p.add_argument("--port", type=int, default=8705, help="HTTP port (description and SOAP control)")
    p.add_argument("--ssdp-addr", default="239.255.255.250", help="SSDP group, or a unicast address to listen on")
    p.add_argument("--ssdp-port", type=int, default=1900)
    p.add_argument("--name", default="Kiwo Stand-in TV")
    a = p.parse_args()
    Handler.renderer = Renderer(a.name, "127.0.0.1", a.port)
    threading.Thread(target=ssdp_loop, args=(Handler.renderer, a.ssdp_addr, a.ssdp_port), daemon=True).start()
    ThreadingHTTPServer(("127.0.0.1", a.port), Handler).serve_forever()
