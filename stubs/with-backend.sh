#!/usr/bin/env bash
# Starts the backend stand-in (stubs/backend/server.py) on 127.0.0.1:80 and :443, runs the given
# command against it, then stops it. The server writes its certificate and the JVM truststore
# that surefire's argLine names into <build directory>/stubs (BUILD_DIR, by default target, the
# same folder as Maven's -DbuildDir).
set -u
cd "$(dirname "$0")/.."
state=${BUILD_DIR:-target}/stubs
mkdir -p "$state"
python3 stubs/backend/server.py --state "$state" > "$state/server.log" 2>&1 &
server=$!
for _ in $(seq 1 100); do
    grep -q ready "$state/server.log" 2>/dev/null && break
    kill -0 "$server" 2>/dev/null || { cat "$state/server.log"; exit 1; }
    sleep 0.2
done
"$@"
rc=$?
kill "$server" 2>/dev/null
wait "$server" 2>/dev/null
exit $rc
