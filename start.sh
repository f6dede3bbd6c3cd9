#!/usr/bin/env bash
# Starts the program: builds it, starts the stand-in servers of stubs/localserver on 127.0.0.1,
# then has Robolectric launch the launcher activity with the manifest's Application, pointed at
# those servers, print the texts shown on the screen and save a picture of it to
# searchbox/target/start.png. The servers stop when it ends. (tgt=<folder> builds into another folder.)
set -euo pipefail
cd "$(dirname "$0")"
tgt=${tgt:-target}
mvn -B -q install -DskipTests -Dtgt="$tgt"
mvn -B -q -pl stubs dependency:build-classpath -Dtgt="$tgt" -DincludeGroupIds=com.google.code.gson,com.google.protobuf \
    -Dmdep.outputFile="$tgt/servers.cp"
java -cp "stubs/$tgt/classes:$(cat "stubs/$tgt/servers.cp")" localserver.LocalServers > "stubs/$tgt/servers.log" 2>&1 &
servers=$!
trap 'kill $servers 2>/dev/null || true' EXIT
until grep -qs ready "stubs/$tgt/servers.log"; do
    kill -0 $servers 2>/dev/null || { cat "stubs/$tgt/servers.log"; exit 1; }
    sleep 1
done
mvn -B -q test -pl searchbox -Dtgt="$tgt" -Dtest=StartScreen -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false \
    -Dsurefire.useFile=false \
    -Dsearchbox.apiHost=http://127.0.0.1:8401/4/ -Dsearchbox.sugUrl=http://127.0.0.1:8401/sug \
    -Dsearchbox.searchUrl=http://127.0.0.1:8401/s '-Dsearchbox.feedbackUrl=http://127.0.0.1:8401/feedback?do=channel&from=searchapp' \
    -Dsearchbox.openApiUrl=http://127.0.0.1:8403/ -Dsearchbox.cardUrl=http://127.0.0.1:8402/ \
    '-Dsearchbox.upgradeUrl=http://127.0.0.1:8404/upgrade/index.xhtml?from=pb_query'
