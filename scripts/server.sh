#!/usr/bin/env bash
# stubs/server, the stand-in for the app's backend, as its own process (java's single-file launcher):
#   bash scripts/server.sh start [port]   # default 8089, the port of the app's api_base_url
#   bash scripts/server.sh stop
# Its pid is kept in target/server.pid, its output in target/server.log.
set -euo pipefail
cd "$(dirname "$0")/.."
PID=target/server.pid
LOG=target/server.log
GSON=${MAVEN_REPO:-$HOME/.m2/repository}/com/google/code/gson/gson/2.11.0/gson-2.11.0.jar
case "${1:-}" in
  start)
    [ -f "$GSON" ] || mvn -B -q -ntp dependency:get -Dartifact=com.google.code.gson:gson:2.11.0
    mkdir -p target
    java -cp "$GSON" stubs/server/StubServer.java "${2:-8089}" stubs/server/data.json >"$LOG" 2>&1 &
    echo $! >"$PID"
    for _ in $(seq 1 100); do
      grep -q listening "$LOG" && { cat "$LOG"; exit 0; }
      kill -0 "$(cat "$PID")" 2>/dev/null || break
      sleep 0.2
    done
    cat "$LOG" >&2
    echo "stubs/server did not start" >&2
    exit 1
    ;;
  stop)
    if [ -f "$PID" ]; then
      kill "$(cat "$PID")" 2>/dev/null || true
      rm -f "$PID"
    fi
    ;;
  *)
    echo "usage: $0 start [port] | stop" >&2
    exit 2
    ;;
esac
