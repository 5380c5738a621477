#!/bin/bash
# Starts the assembled IDE: ide/launch.sh IDE_DIR WORKSPACE [JVM_OPTION ...]
ide="$1"; ws="$2"; shift 2
exec java -Dosgi.requiredJavaVersion=17 --add-modules=ALL-SYSTEM -Xmx2g "$@" \
	-jar "$(cat "$ide/launcher")" -configuration "$ide/configuration" -data "$ws" \
	-application org.eclipse.ui.ide.workbench -consoleLog -nosplash
