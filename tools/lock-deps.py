#!/usr/bin/env python3
"""Resolve android-deps.txt like Gradle would (highest version wins), then write a flat
dependency list (every transitive artifact, AARs typed 'aar', each with a *:* exclusion)
between the GENERATED markers in pom.xml. Needs only POMs (dependency:tree -Dverbose
collects without downloading), so it works although many AndroidX POMs name AARs as jars."""
import os, re, subprocess, sys, tempfile, xml.etree.ElementTree as ET
from functools import cmp_to_key

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
REPO = os.path.expanduser("~/.m2/repository")
DEP_PLUGIN = "org.apache.maven.plugins:maven-dependency-plugin:3.8.1"

def vkey(v):
    parts = re.split(r"[.\-]", v)
    return [(0, int(p), "") if p.isdigit() else (-1, 0, p) for p in parts]
def cmpv(a, b):
    ka, kb = vkey(a), vkey(b)
    for x, y in zip(ka, kb):
        if x != y: return -1 if x < y else 1
    # 1.0 > 1.0-alpha01 ; 1.0.1 > 1.0
    if len(ka) == len(kb): return 0
    longer, sign = (ka, 1) if len(ka) > len(kb) else (kb, -1)
    nxt = longer[min(len(ka), len(kb))]
    return sign if nxt[0] == 0 else -sign
def maxv(vs): return sorted(vs, key=cmp_to_key(cmpv))[-1]

roots, pins, align = [], {}, []
for line in open(os.path.join(ROOT, "android-deps.txt")):
    line = line.split("#")[0].strip()
    if not line: continue
    scope, coord = line.split()
    if scope == "align": align.append(coord); continue
    p = coord.split(":")
    if scope == "pin": pins[(p[0], p[1])] = p[2]
    else: roots.append((scope, p[0], p[1], p[2], p[3] if len(p) > 3 else "jar"))

def dep_xml(g, a, v, t="jar", scope=None, excl=False, ind="      "):
    s = f"{ind}<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
    if t != "jar": s += f"<type>{t}</type>"
    if scope and scope != "compile": s += f"<scope>{scope}</scope>"
    if excl: s += "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>"
    return s + "</dependency>\n"

def tree(managed):
    mgmt = "".join(dep_xml(g, a, v, t) for (g, a), v in sorted(managed.items()) for t in ("jar", "aar"))
    deps = "".join(dep_xml(g, a, v, t, s) for s, g, a, v, t in roots)
    pom = f"""<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>
<groupId>lock</groupId><artifactId>lock</artifactId><version>1</version>
<dependencyManagement><dependencies>\n{mgmt}</dependencies></dependencyManagement>
<dependencies>\n{deps}</dependencies></project>"""
    d = tempfile.mkdtemp(); global LAST; LAST = d
    open(os.path.join(d, "pom.xml"), "w").write(pom)
    out = os.path.join(d, "tree.txt")
    r = subprocess.run(["mvn", "-B", "-q", "-f", os.path.join(d, "pom.xml"), DEP_PLUGIN + ":tree",
                        "-Dverbose", "-DoutputFile=" + out], capture_output=True, text=True)
    if r.returncode:
        m = re.search(r"Could not resolve version conflict among \[(.*?)\] ->", r.stdout + r.stderr)
        nv = re.search(r"No versions available for ([\w.\-]+):([\w.\-]+):(\w+):\[([^\]]+)\]", r.stdout + r.stderr)
        if not m and nv:  # an exact-version pin that the registry's metadata lacks: manage it
            g, a, t, v = nv.groups()
            return [dict(g=g, a=a, t=t, v=v, s="compile", omitted=True)], False
        if not m: sys.exit(r.stdout[-4000:] + r.stderr[-2000:])
        ends = [c.split(" -> ")[-1].split(":") for c in m.group(1).split(", ")]
        return [dict(g=e[0], a=e[1], t=e[2], v=e[3].strip("[]").split(",")[0], s="compile", omitted=True)
                for e in ends], False
    nodes = []
    for line in open(out).read().splitlines()[1:]:
        m = re.search(r"([\w.\-]+):([\w.\-]+):([\w\-]+):(?:([\w\-]+):)?([^:\s()]+):(\w+)", line)
        if not m: continue
        g, a, t, clf, v, s = m.groups()
        om = line.lstrip("|+\\- ").startswith("(")
        nodes.append(dict(g=g, a=a, t=t, v=v, s=s, omitted=om))
        pm = re.search(r"version managed from \[?([^;,\])\s]+)", line)
        if pm: nodes.append(dict(g=g, a=a, t=t, v=pm.group(1), s=s, omitted=True))
    return nodes, True

managed = dict(pins)
for it in range(30):
    nodes, ok = tree(managed)
    want = {}
    for n in nodes:
        want.setdefault((n["g"], n["a"]), set()).add(n["v"])
    new = dict(managed)
    for k, vs in want.items():
        if k in pins: continue
        new[k] = maxv(vs | ({managed[k]} if k in managed else set()))
    for grp in align:  # same-version release trains (Gradle aligns them through constraints)
        g_, _, pre = grp.partition(":")  # "group" or "group:artifactPrefix"
        ks = [k for k in new if k[0] == g_ and k[1].startswith(pre)]
        if ks:
            top = maxv([new[k] for k in ks])
            for k in ks: new[k] = top
    if new == managed and ok: break
    managed = new
print(f"converged after {it} rounds, {len(managed)} artifacts", file=sys.stderr)

def packaging(g, a, v):
    f = os.path.join(REPO, *g.split("."), a, v, f"{a}-{v}.pom")
    try:
        root = ET.parse(f).getroot()
        p = root.find("{http://maven.apache.org/POM/4.0.0}packaging")
        return p.text.strip() if p is not None else "jar"
    except Exception as e:
        return "jar"

rank = {"compile": 0, "runtime": 0, "provided": 1, "test": 2}
final = {}
for n in nodes:
    if n["omitted"]: continue
    k = (n["g"], n["a"])
    s = "compile" if n["s"] == "runtime" else n["s"]
    if k not in final or rank[s] < rank[final[k][1]]:
        final[k] = (n["v"], s)
lines = []
for (g, a), (v, s) in sorted(final.items(), key=lambda kv: (rank[kv[1][1]], kv[0])):
    p = packaging(g, a, v)
    if p == "pom": continue
    t = "aar" if p == "aar" else "jar"
    lines.append(dep_xml(g, a, v, t, s, excl=True, ind="    "))
pomf = os.path.join(ROOT, "pom.xml")
pom = open(pomf).read()
begin, end = "    <!-- BEGIN GENERATED by tools/lock-deps.py from android-deps.txt -->\n", "    <!-- END GENERATED -->\n"
i, j = pom.index(begin) + len(begin), pom.index(end)
pom = pom[:i] + "".join(lines) + pom[j:]
open(pomf, "w").write(pom)
print(f"wrote {len(lines)} dependencies ({sum('<type>aar' in l for l in lines)} AARs)", file=sys.stderr)
