#!/usr/bin/env bash
# Run by Maven (antrun) before compiling: unpacks the AARs that Maven copied into target/aars,
# puts their classes on the class path, compiles the app's and the libraries' resources with
# Debian's aapt, writes an R class for the app and for each library, and points Robolectric at
# the resources (com/android/tools/test_config.properties).
set -euo pipefail
t=$1
u=$t/aar
gen=$t/generated-sources/r
rm -rf "$u" "$gen"
mkdir -p "$u" "$gen" "$t/classes" "$t/test-classes/com/android/tools"
res=(-S src/main/res)
for a in "$t"/aars/*.aar; do
    d=$u/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -d "$t/classes"; fi
    done
    if [ -d "$d/res" ]; then
        # aapt v1 rejects some of the libraries' resources as shipped.
        find "$d/res" -name '*.xml' -exec sed -i -E \
            -e 's/<id name="([^"]*)" *\/>/<item type="id" name="\1"\/>/g' \
            -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' \
            -e 's/<attr format="[^"]*" (name="android:)/<attr \1/g' \
            -e 's/@id\//@+id\//g' {} +
        res+=(-S "$d/res")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" --output-text-symbols "$t" \
    -F "$t/resources.ap_"
# Library code reads its own <package>.R: its symbols, with the ids of the merged R.txt.
for d in "$u"/*/; do
    [ -s "$d/R.txt" ] || continue
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    mkdir -p "$gen/${p//.//}"
    awk -v pkg="$p" '
        NR == FNR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; typ[k] = $1; next }
        { k = $2 " " $3; if (!(k in val)) next
          if (!($2 in body)) order[++n] = $2
          body[$2] = body[$2] "        public static " typ[k] " " $3 " = " val[k] ";\n" }
        END { print "package " pkg ";\npublic final class R {"
              for (i = 1; i <= n; i++) print "    public static final class " order[i] " {\n" body[order[i]] "    }"
              print "}" }' "$t/R.txt" "$d/R.txt" > "$gen/${p//.//}/R.java"
done
cat > "$t/test-classes/com/android/tools/test_config.properties" <<END
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.elbevio.urdunews
END
