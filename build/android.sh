#!/usr/bin/env bash
# Android build step for Maven (generate-sources): unpacks the AARs that Maven copied to
# TARGET/aars, puts their classes on the class path (TARGET/classes), compiles the app's and the
# libraries' resources with Debian's aapt into TARGET/resources.ap_ with the libraries' R classes,
# and writes the view binding classes of the app's layouts.
set -euo pipefail
T=$1 A=$1/aar G=$1/generated-sources
rm -rf "$A" "$G/r" "$T/res-ids"
mkdir -p "$A" "$T/classes" "$G/r" "$T/res-ids/values"
res=() pkgs=()
for f in "$T"/aars/*/*.aar; do
  d=$A/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"
  done
  if [ -d "$d/res" ]; then
    # aapt1's dialect: <id name=.../> as an item, and no format on android: attributes.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
      -e '/<attr[^>]*name="android:/s| format="[^"]*"||' {} +
    res+=(-S "$d/res")
  fi
  [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
# Library layouts use @id/x before the @+id/x that declares it: declare them all up front.
{ echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' "$A"/*/res | sort -u | sed 's|@+id/\(.*\)|<item type="id" name="\1"/>|'
  echo '</resources>'; } > "$T/res-ids/values/ids.xml"
extra=$(IFS=:; echo "${pkgs[*]:1}")
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res -S "$T/res-ids" "${res[@]}" \
  -J "$G/r" --custom-package "${pkgs[0]}" --extra-packages "$extra" -F "$T/resources.ap_"
java build/ViewBindings.java src/main/res/layout "$G/viewbinding"
