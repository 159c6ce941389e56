#!/bin/sh
# Starts the stand-in campus portal (src/main/java/portal/PortalServer.java) on 127.0.0.1.
# Usage: stubs/portal/run.sh [port (18765)] [data file (portal-data.json beside this script)]
# Needs Gson 2.9.1: GSON_JAR, or the copy in ~/.m2 (mvn -q dependency:get -Dartifact=com.google.code.gson:gson:2.9.1).
set -e
here=$(cd "$(dirname "$0")" && pwd)
gson=${GSON_JAR:-$HOME/.m2/repository/com/google/code/gson/gson/2.9.1/gson-2.9.1.jar}
exec java -cp "$gson" "$here/src/main/java/portal/PortalServer.java" "${1:-18765}" "${2:-$here/portal-data.json}"
