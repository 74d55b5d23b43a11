#!/usr/bin/env bash
# The gauge: compiles every main source file of the tree (src/main/java, Kotlin then Java,
# with stubs/ and the generated R) and prints the number of compile errors, while CI still
# compiles only the files of tools/ci-sources.txt. Logs: target/gauge/{kotlin,java}.log.
# Usage: bash tools/gauge.sh   (from the project's root; run `mvn -B test` once first
# or let this run Maven's generate-sources itself)
set -uo pipefail
cd "$(dirname "$0")/.."
G=target/gauge
rm -rf "$G" && mkdir -p "$G/kotlin" "$G/java"
mvn -B -q generate-sources dependency:build-classpath -Dmdep.outputFile="$G/classpath.txt" >"$G/maven.log" 2>&1 \
  || { cat "$G/maven.log"; echo "gauge: generate-sources failed"; exit 1; }
M2=$(mvn -B -q help:evaluate -Dstyle.color=never -Dexpression=settings.localRepository -DforceStdout 2>/dev/null | sed 's/\x1b\[[0-9;]*m//g')
KV=$(mvn -B -q help:evaluate -Dstyle.color=never -Dexpression=kotlin.version -DforceStdout 2>/dev/null | sed 's/\x1b\[[0-9;]*m//g')
K=$M2/org/jetbrains/kotlin
KOTLINC_CP=$K/kotlin-compiler-embeddable/$KV/kotlin-compiler-embeddable-$KV.jar:$K/kotlin-stdlib/$KV/kotlin-stdlib-$KV.jar
KOTLINC_CP=$KOTLINC_CP:$K/kotlin-script-runtime/$KV/kotlin-script-runtime-$KV.jar:$K/kotlin-daemon-embeddable/$KV/kotlin-daemon-embeddable-$KV.jar
KOTLINC_CP=$KOTLINC_CP:$(ls "$K"/kotlin-reflect/*/kotlin-reflect-*.jar | head -n 1)
KOTLINC_CP=$KOTLINC_CP:$(ls "$M2"/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/*/kotlinx-coroutines-core-jvm-*.jar | head -n 1)
KOTLINC_CP=$KOTLINC_CP:$M2/org/jetbrains/annotations/13.0/annotations-13.0.jar
CP=target/classes:$(cat "$G/classpath.txt")
# The committed android.support.v7.recyclerview R is made by aapt: the build takes aapt's.
SKIP=src/main/java/android/support/v7/recyclerview/R.java
find src/main/java stubs target/generated-sources/r -name '*.java' 2>/dev/null | grep -vxF "$SKIP" >"$G/java-sources.txt"
find src/main/java stubs -name '*.kt' 2>/dev/null >"$G/kotlin-sources.txt"

java -cp "$KOTLINC_CP" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 1.8 \
  -Xnullability-annotations=@android.annotation:warn -cp "$CP" -d "$G/kotlin" \
  $(cat "$G/kotlin-sources.txt") $(cat "$G/java-sources.txt") >"$G/kotlin.log" 2>&1
grep -q "K2JVMCompiler" "$G/kotlin.log" && { cat "$G/kotlin.log"; echo "gauge: kotlinc did not start"; exit 1; }
kotlin_errors=$(grep -c ": error: " "$G/kotlin.log")

javac --release 8 -encoding UTF-8 -proc:none -nowarn -Xmaxerrs 100000 -XDshould-stop.ifError=FLOW \
  -cp "$G/kotlin:$CP" -d "$G/java" @"$G/java-sources.txt" >"$G/java.log" 2>&1
java_errors=$(grep -cE '^[^ ].*\.java:[0-9]+: error: ' "$G/java.log")

echo "gauge: $((kotlin_errors + java_errors)) compile errors over the whole tree (Kotlin $kotlin_errors, Java $java_errors)"
