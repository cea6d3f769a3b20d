#!/usr/bin/env bash
# Android resource step of the Maven build (generate-sources), run by exec-maven-plugin.
#  1. unzip every AAR listed in target/aars.txt to target/aar/<name>/, patch its res for aapt v1, and
#     unzip its classes.jar (+ libs/*.jar) into target/classes: javac, kotlinc and Robolectric see them;
#  2. aapt (Debian, framework-res API 29): the resources APK target/resources.ap_, the app's R.java and
#     R.txt; then one R.java per library package holding only the symbols of that library's R.txt;
#  3. target/test-classes/com/android/tools/test_config.properties for Robolectric.
# Usage: android-res.sh <basedir> <build dir> <app package>
set -euo pipefail
B=$1 T=$2 PKG=$3
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
GEN=$T/generated-sources/r
mkdir -p "$T/aar" "$T/classes"
res=() libs=()
for aar in $(tr ':' '\n' < "$T/aars.txt" | sort); do
  d=$T/aar/$(basename "$aar" .aar)
  if [ ! -f "$d/.done" ] || [ "$aar" -nt "$d/.done" ]; then
    rm -rf "$d" && unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"   # keeps META-INF/*.kotlin_module and services
    done
    rm -f "$T/classes/module-info.class"
    if [ -d "$d/res" ]; then  # aapt2-only syntax that aapt v1 rejects
      find "$d/res" -path '*/values*/*.xml' -exec sed -i \
        -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
        -e 's#<attr name="\(android:[^"]*\)" format="[^"]*"#<attr name="\1"#g' {} +
      find "$d/res" -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +   # forward @id references
    fi
    touch "$d/.done"
  fi
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res+=(-S "$d/res"); libs+=("$d"); fi
done

# aapt only when an input changed (keeps R.java untouched, so javac need not recompile everything)
if ! cmp -s "$T/aars.txt" "$T/aars.last" || [ -n "$(find "$B/src/main/res" "$B/src/main/assets" "$B/src/main/AndroidManifest.xml" \
     "$T/aar" -newer "$T/resources.ap_" -print -quit 2>/dev/null || echo new)" ]; then
  rm -rf "$GEN" "$T/assets" && mkdir -p "$GEN" "$T/assets"
  # assets: the app's own and the libraries' (e.g. libphonenumber's metadata), merged as a manifest merger would
  for a in "$T"/aar/*/assets "$B/src/main/assets"; do [ -d "$a" ] && cp -r "$a"/. "$T/assets"/; done
  aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${res[@]}" \
    -A "$T/assets" -I "$FRAMEWORK" -J "$GEN" -F "$T/resources.ap_" --output-text-symbols "$T"
  # library R classes: only the symbols listed in the library's own R.txt, with the ids aapt just assigned
  declare -A want=()
  for d in "${libs[@]}"; do
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    [ "$p" = "$PKG" ] || want[$p]+=" $([ -f "$d/R.txt" ] && echo "$d/R.txt" || echo ALL)"
  done
  for p in "${!want[@]}"; do
    mkdir -p "$GEN/${p//.//}"
    # R.txt lines: "int id toolbar 0x7f0a0001" | "int[] styleable Foo { 0x.., 0x.. }" | "int styleable Foo_bar 0"
    awk -v pkg="$p" -v all="$([[ ${want[$p]} == *ALL* ]] && echo 1 || echo 0)" '
      FNR == NR { want[$2 " " $3] = 1; next }
      all || ($2 " " $3) in want {
        v = $4; if ($1 == "int[]") { v = $0; sub(/^[^{]*/, "", v) }
        body[$2] = body[$2] "    public static " $1 " " $3 " = " v ";\n"; n++
      }
      END {
        if (!n) exit
        printf "package %s;\n\npublic final class R {\n", pkg
        for (t in body) printf "  public static final class %s {\n%s  }\n", t, body[t]
        print "}"
      }' <(cat /dev/null ${want[$p]//ALL/}) "$T/R.txt" > "$GEN/${p//.//}/R.java"
    [ -s "$GEN/${p//.//}/R.java" ] || rm "$GEN/${p//.//}/R.java"
  done
  cp "$T/aars.txt" "$T/aars.last"
fi

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
PROPS
