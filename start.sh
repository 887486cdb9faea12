#!/usr/bin/env bash
# The start: builds the mod with its stand-ins and runs the stand-in server in run/, the game
# folder, reading console lines from standard input (README.md). Arguments: --luckperms.
set -e
cd "$(dirname "$0")"
mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=runtime </dev/null >&2
mkdir -p run
cd run
exec java -cp "../target/classes:$(cat ../target/classpath.txt)" standin.loader.Knot "$@"
