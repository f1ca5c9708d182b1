#!/usr/bin/env bash
# Starts the settings server stand-in, then the app under Robolectric (AppStart), printing each
# screen it opens until the main screen is up.
cd "$(dirname "$0")" || exit 1
java stubs/server/settings/SettingsServer.java &
server=$!
trap 'kill $server' EXIT
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
