#!/usr/bin/env bash
# Starts the app under Robolectric and reads Unity's commands from the file given, or from standard input.
set -e
cd "$(dirname "$0")"
mvn -q -DskipTests test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test </dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false -Drobolectric.logging.enabled=false \
  -cp target/test-classes:target/classes:target/monitor/classes.jar:"$(cat target/cp.txt)" \
  com.lanrodex.yzytx.StartShell "$@"
