#!/bin/bash
# Builds the plug-ins, assembles the Eclipse IDE with them (target/ide) and starts it.
# usage: ./start.sh [WORKSPACE]   (default: ~/glue-workspace)
# env: GLUE_SKIP_BUILD=1 skips the Maven build; GLUE_SUFFIX=-x builds into target-x, IDE in /tmp/ide-x
set -e
cd "$(dirname "$0")"
suffix="${GLUE_SUFFIX:-}"
[ -n "$GLUE_SKIP_BUILD" ] || mvn -B -q -Dglue.suffix="$suffix" package
ide="$PWD/target$suffix/ide"
[ -z "$suffix" ] || ide="/tmp/ide$suffix"
python3 ide/assemble.py "$ide" "$suffix"
exec ide/launch.sh "$ide" "${1:-$HOME/glue-workspace}"
