#!/usr/bin/env bash
# Starts (start) or stops (stop) the outside hosts' stand-ins from stubs/ on this machine:
# on 127.0.0.1: the device server :8701, the Xtream/M3U/XMLTV server :8702, TMDB :8703, the update server :8704
# and a DLNA renderer (HTTP :8705, SSDP :8706).
# The app reaches them through settings (system properties, see pom.xml's surefire configuration).
set -eu
cd "$(dirname "$0")/.."
mkdir -p target
case "${1:-start}" in
  start)
    "$0" stop
    python3 stubs/device-server/device_server.py --port 8701 --state target/device-server.json > target/device-server.log 2>&1 &
    echo $! > target/stand-ins.pids
    python3 stubs/xtream-server/xtream_server.py --port 8702 > target/xtream-server.log 2>&1 &
    echo $! >> target/stand-ins.pids
    python3 stubs/tmdb-server/tmdb_server.py --port 8703 > target/tmdb-server.log 2>&1 &
    echo $! >> target/stand-ins.pids
    python3 stubs/update-server/update_server.py --port 8704 > target/update-server.log 2>&1 &
    echo $! >> target/stand-ins.pids
    python3 stubs/dlna-renderer/dlna_renderer.py --port 8705 --ssdp-addr 127.0.0.1 --ssdp-port 8706 > target/dlna-renderer.log 2>&1 &
    echo $! >> target/stand-ins.pids
    for port in 8701 8702 8703 8704 8705; do
      for _ in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/$port) 2>/dev/null && break; sleep 0.1; done
    done ;;
  stop)
    [ -f target/stand-ins.pids ] && xargs -r kill < target/stand-ins.pids 2>/dev/null || true
    rm -f target/stand-ins.pids ;;
esac
