#!/usr/bin/env bash
# Starts the store server stand-in on 127.0.0.1, then the MIDlet in MicroEmulator's window
# (240x400 touch device, application properties from the JAD). Usage: ./run.sh [file.jad]
set -euo pipefail
cd "$(dirname "$0")"
jad=${1:-vfstore.jad}
mvn -B -q -DskipTests package dependency:build-classpath -Dmdep.outputFile=target/deps.txt
deps=$(cat target/deps.txt)
port=$(sed -n 's|^SS-Server-URL: *http://127.0.0.1:\([0-9]*\)/.*|\1|p' "$jad")
java -cp "target/classes:$deps" storeserver.StoreServer "${port:-8765}" stubs/storeserver &
server=$!
trap 'kill $server 2>/dev/null' EXIT
sleep 1
java -cp "$deps:target/vfstore-client-1.0.jar" org.microemu.app.Main --appclassloader system \
  --device devices/touch240x400/device.xml --propertiesjad "$jad" com.zalvono.vfstore.Client
