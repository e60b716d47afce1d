#!/bin/sh
# The start command (README): builds the app, then runs it under Robolectric as a phone (test/.../Phone.java),
# reading commands from standard input, e.g.  sh tools/phone.sh < steps.txt
set -e
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/test-classpath.txt >&2
# the AARs' classes are already in target/classes; the .aar files themselves stay off the class path
CP=$(tr ':' '\n' < target/test-classpath.txt | grep -v '\.aar$' | paste -sd: -)
exec java -Drobolectric.usePreinstrumentedJars=false -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=9 -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=9 -cp "target/test-classes:target/classes:$CP" com.garrivia.chickenfree.Phone
