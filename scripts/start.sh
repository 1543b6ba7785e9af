#!/usr/bin/env bash
# The start command: starts stubs/server (the backend's stand-in), launches the app under Robolectric
# the way the host does and writes the screen it settles on to target/start/screen.txt (view tree)
# and target/start/screen.png (screenshot); stops the server at the end.
#   bash scripts/start.sh                   # the manifest's launcher
#   bash scripts/start.sh EmailLoginActivity  # a declared activity, by class name
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/server.sh start >/dev/null
trap 'bash scripts/server.sh stop' EXIT
mvn -B -ntp -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dstart.activity="${1:-}"
echo "written: target/start/screen.txt target/start/screen.png"
