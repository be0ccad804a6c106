#!/bin/bash
# Compiles main sources (and stubs/) into a private temporary folder, so that several people can check the
# tree at once; of target/ it writes only classpath.txt, when missing. Needs one `mvn generate-sources` first.
# Prints javac's errors.
# Files excluded in pom.xml stay excluded. Usage: build/check.sh [grep pattern to filter the error lines]
base="$(cd "$(dirname "$0")/.." && pwd)"; cd "$base"
out=$(mktemp -d /tmp/check.XXXXXX); trap 'rm -rf "$out"' EXIT
[ -s target/classpath.txt ] || mvn -q -o dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >/dev/null
bash build/resources.sh "$base/target" /usr/share/android-framework-res/framework-res.apk "$out" >/dev/null || exit 1
excl=$(sed -n 's|.*<exclude>\(.*\)</exclude>.*|\1|p' pom.xml)
find src/main/java stubs "$out/generated-sources/r" -name '*.java' 2>/dev/null | while read -r f; do
    skip=; for e in $excl; do case "${f#src/main/java/}" in $e) skip=1 ;; esac; done; [ -z "$skip" ] && echo "$f"
done > "$out/files"
javac -nowarn -Xmaxerrs 5000 -encoding UTF-8 --release 17 -proc:none -d "$out/classes" \
    -cp "$(cat target/classpath.txt):target/classes" @"$out/files" 2>&1 | grep -E "${1:-.}" | grep -E "error|warning: \[" 
