#!/bin/bash
# Builds everything and runs all tests inside the assembled IDE (under Xvfb when there is no
# DISPLAY); prints "N passed, N failed" and fails when a test fails.
# usage: ./test.sh [REGEX]   runs the test classes whose name matches REGEX
# env: GLUE_SKIP_BUILD=1, GLUE_SUFFIX=-x (build into target-x), GLUE_DISPLAY=:n
set -e
cd "$(dirname "$0")"
suffix="${GLUE_SUFFIX:-}"
[ -n "$GLUE_SKIP_BUILD" ] || mvn -B -q -Dglue.suffix="$suffix" package
ide="$PWD/target$suffix/ide-test"
[ -z "$suffix" ] || ide="/tmp/ide$suffix-test"
python3 ide/assemble.py "$ide" "$suffix" tests/target$suffix/com.bravatro.glue.tests-1.0.0.jar
ws=$(mktemp -d /tmp/glue-test-ws.XXXXXX)
export DISPLAY="${GLUE_DISPLAY:-$DISPLAY}"
if [ -z "$DISPLAY" ]; then
	export DISPLAY=:97
	Xvfb :97 -screen 0 1600x1000x24 >/dev/null 2>&1 &
	xvfb=$!
	trap 'kill $xvfb' EXIT
	sleep 2
fi
timeout 2400 ide/launch.sh "$ide" "$ws" -Dglue.tests.result="$ws.result" \
	-Dglue.tests.filter="${1:-.*}" -Dglue.root="$PWD" > "$ws.log" 2>&1 || true
grep -E '^(RUN|FAIL) |^Tests: ' "$ws.log" | grep -v '^Tests: ' || true
if [ ! -s "$ws.result" ]; then
	tail -50 "$ws.log"
	echo "0 passed, 1 failed"
	exit 1
fi
grep -A40 '^FAIL ' "$ws.log" | head -300 || true
cat "$ws.result"
grep -q ' 0 failed' "$ws.result"
