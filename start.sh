#!/usr/bin/env bash
# Starts the program: builds it, then has Robolectric launch the launcher activity with the
# manifest's Application, print the texts shown on the screen and save a picture of it to
# 001_com/target/start.png.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q install -DskipTests
mvn -B -q test -pl 001_com -Dtest=StartScreen -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false \
    -Dsurefire.useFile=false
