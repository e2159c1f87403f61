#!/usr/bin/env bash
# The start: serves stubs/backend (the stand-in for the content server) on http://localhost:8089/
# and runs MainActivity under Robolectric through StartRunner, which prints the tab titles and the
# texts on screen and saves the window as target/start.png. Then the server stops.
set -euo pipefail
cd "$(dirname "$0")/.."
python3 -m http.server 8089 --bind 127.0.0.1 --directory stubs/backend >/dev/null 2>&1 &
server=$!
trap 'kill $server' EXIT
sleep 1
mvn -B test -Dtest=StartRunner -Dsurefire.failIfNoSpecifiedTests=false | grep -E '^(Tab |Text: |Window saved|\[ERROR\]|Tests run|BUILD)'
