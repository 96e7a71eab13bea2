#!/usr/bin/env bash
# Starts the program in its host, Robolectric: bash run.sh [Activity|-] [text to tap ...]
# With no activity (or "-") the manifest's launcher starts; each further argument is a text that
# is tapped, in order, once it shows on the screen.
set -eu
cd "$(dirname "$0")"
args=(-q -B -DfailIfNoTests=false -Dsurefire.failIfNoSpecifiedTests=false -Dtest=Start -DtrimStackTrace=false)
if [ $# -gt 0 ]; then
    args+=("-Dstart.activity=$1")
    shift
    taps=$(IFS='|'; echo "$*")
    [ -n "$taps" ] && args+=("-Dstart.taps=$taps")
fi
mvn "${args[@]}" test -Dsurefire.useFile=false
