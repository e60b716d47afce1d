#!/bin/sh
# The start command (README): builds the app, then runs it under Robolectric as a phone (test/.../Phone.java),
# reading commands from standard input, e.g.  sh tools/phone.sh < steps.txt
set -e
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/test-classpath.txt >&2
exec java -Drobolectric.usePreinstrumentedJars=false \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" com.garrivia.chickenfree.Phone
