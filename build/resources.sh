#!/usr/bin/env bash
# The resource step of the build: puts each AAR's classes on the class path, then links
# src/main/res and the AARs' resources with Debian's aapt into R classes (one resource table)
# and the resource package that Robolectric loads. Argument: Maven's target directory.
set -euo pipefail
target=$1
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/aar-test-classes" "$target/generated-sources/r"

# Maven copies the AARs of the build to aar-files and those of the tests as well to aar-test-files.
for file in "$target"/aar-files/*.aar "$target"/aar-test-files/*.aar; do
  kind=aar; [ "$(dirname "$file")" = "$target/aar-test-files" ] && kind=aar-test
  [ $kind = aar-test ] && [ -f "$target/aar-files/$(basename "$file")" ] && continue
  name=$(basename "$file" .aar)
  if [ ! -d "$target/$kind/$name" ]; then
    mkdir -p "$target/$kind"
    unzip -qo "$file" -d "$target/$kind/$name"
    # Debian's aapt knows ids declared with <item type="id">, not with <id>.
    [ -d "$target/$kind/$name/res/values" ] && sed -i 's/<id name=/<item type="id" name=/' "$target/$kind/$name"/res/values/*.xml
  fi
done

res=() packages=()
for aar in "$target"/aar/*/; do
  unzip -qo "$aar/classes.jar" -d "$target/classes"
  for lib in "$aar"/libs/*.jar; do [ -f "$lib" ] && unzip -qo "$lib" -d "$target/classes"; done
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  packages+=("$package")
  # The support library's resources are the androidx ones under their old names, with attributes
  # of other formats: only its R classes are made, from the androidx resources.
  [[ $package == android.support.* ]] || [ ! -d "$aar/res" ] || res+=(-S "$aar/res")
done
for aar in "$target"/aar-test/*/; do
  unzip -qo "$aar/classes.jar" -d "$target/aar-test-classes"
done

# The app's other R packages, one a line.
while read -r package; do
  [ -n "$package" ] && packages+=("$package")
done < build/r-packages.txt

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
