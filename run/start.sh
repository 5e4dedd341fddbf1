#!/bin/sh
# Builds the app, starts the replacement server (when it is there) and runs VRMain in
# MicroEmulator, under Xvfb when there is no display. The phone's files are under target/phone.
cd "$(dirname "$0")/.." || exit 1
mvn -q -B package -DskipTests || exit 1
M2=$HOME/.m2/repository/org/microemu
[ -f $M2/microemulator/2.0.4/microemulator-2.0.4.jar ] ||
  mvn -q -B dependency:get -Dartifact=org.microemu:microemulator:2.0.4 || exit 1
PHONE=target/phone
mkdir -p $PHONE/.microemulator/filesystem/c/cache
trap 'kill $SERVER $XVFB 2>/dev/null' EXIT
trap 'exit 1' INT TERM
if [ -f target/classes/server/ReplacementServer.class ]; then
  java -cp target/classes server.ReplacementServer --http 8080 --tcp 7070 stubs/content &
  SERVER=$!
fi
if [ -z "$DISPLAY" ]; then
  Xvfb :77 -screen 0 1024x768x24 &
  XVFB=$!
  export DISPLAY=:77
  sleep 1
fi
# --usesystemclassloader: the emulator's own loader turns the app's java.util.Timer into its
# MIDletTimer, which misses a task scheduled from a running task (the show's next slide).
# The phone's own properties (the station, its frequency, the cache folder) are system properties:
# names with dots cannot stand in the .jad, which holds the application's.
java -Duser.home=$PHONE -Dcom.nokia.mid.impl.isa.visual_radio_operator_id=24491 \
  -Dcom.nokia.mid.impl.isa.visual_radio_station_id=STN1 \
  -Dcom.nokia.mid.impl.isa.visual_radio_channel_freq=98500 -Dfileconn.dir.cache=file:///c/cache/ \
  -cp run:target/radio-app-1.0-stubs.jar:$M2/microemulator/2.0.4/microemulator-2.0.4.jar:$M2/microemu-jsr-75/2.0.4/microemu-jsr-75-2.0.4.jar:$M2/microemu-jsr-120/2.0.3/microemu-jsr-120-2.0.3.jar:target/radio-app-1.0.jar \
  org.microemu.app.Main --device phone/device.xml --impl org.microemu.cldc.file.FileSystem --usesystemclassloader --quit com.nokia.mid.appl.vira.VRMain --propertiesjad run/radio.jad
