#!/usr/bin/env bash
# Starts the program in its host, Robolectric: bash run.sh [ActivityName]
set -eu
cd "$(dirname "$0")"
args=(-q -B -DfailIfNoTests=false -Dsurefire.failIfNoSpecifiedTests=false -Dtest=Start -DtrimStackTrace=false)
[ $# -gt 0 ] && args+=("-Dstart.activity=$1")
mvn "${args[@]}" test -Dsurefire.useFile=false -Dsurefire.printSummary=false
