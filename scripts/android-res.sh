#!/usr/bin/env bash
# Android resources without the Android Gradle plugin: puts the unpacked AARs' classes on the class
# paths, links the app's res with the libraries' res through Debian's aapt into R classes and the
# resources apk, and points Robolectric at them. Called by Maven with the build directory.
set -euo pipefail
T=$1
A=$T/aar
R=$T/generated-sources/r
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$R" "$T/res" "$T/rtxt"
mkdir -p "$R" "$T/res" "$T/rtxt" "$T/classes" "$T/test-classes/com/android/tools"

# Maven lists the AARs in main.txt and test.txt; each is unpacked, its classes on its class path.
rm -rf "$A/main" "$A/test"
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for aar in $(tr ':' ' ' < "$A/$scope.txt"); do
    d=$A/$scope/$(basename "$aar" .aar)
    mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$out"; fi
  done
  rm -rf "$out/META-INF"
done

# App res first, so that it wins; aapt (API 29) rejects <id name=".."/> and format= on android: attrs.
res=(-S src/main/res)
for d in "$A"/main/*/; do
  name=$(basename "$d")
  if [ -d "$d/res" ]; then
    cp -r "$d/res" "$T/res/$name"
    find "$T/res/$name" -name '*.xml' -path '*/values*' -exec sed -i \
      -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
      -e 's|\(<attr name="android:[^"]*"\) format="[^"]*"|\1|g' \
      -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' {} +
    res+=(-S "$T/res/$name")
  fi
  if [ -s "$d/R.txt" ]; then
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    cat "$d/R.txt" >> "$T/rtxt/$pkg"
  fi
done

aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I "$FRAMEWORK" \
  -J "$R" --output-text-symbols "$T" -F "$T/resources.apk"

# Each library's R: its own names, with the ids that the merged apk gives them.
for f in "$T"/rtxt/*; do
  pkg=$(basename "$f")
  mkdir -p "$R/${pkg//.//}"
  awk -v pkg="$pkg" '
    FNR == NR { ids[$2 " " $3] = $0; next }
    ($2 " " $3) in ids && !seen[$2 " " $3]++ {
      n = split(ids[$2 " " $3], w, " ")
      v = w[4]; for (i = 5; i <= n; i++) v = v " " w[i]
      body[$2] = body[$2] "    public static final " $1 " " $3 " = " v ";\n"
    }
    END {
      print "package " pkg ";\n\npublic final class R {"
      for (t in body) print "  public static final class " t " {\n" body[t] "  }"
      print "}"
    }' "$T/R.txt" "$f" > "$R/${pkg//.//}/R.java"
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.apk
android_custom_package=com.obratix.lms.app
PROPS
