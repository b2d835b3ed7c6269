#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar-files (Maven puts no AAR on a class path),
# puts their classes beside the app's, and has aapt package the manifest with the app's and the
# libraries' res/ into target/resources.ap_, writing R for the app and for each library package.
set -e
cd "$(dirname "$0")/.."
T=target
res=""; pkgs=""
mkdir -p $T/classes $T/generated-sources/r
for f in $T/aar-files/*.aar; do
    d=$T/aars/$(basename "$f" .aar)
    rm -rf "$d"; mkdir -p "$d"
    (cd "$d" && jar xf "$OLDPWD/$f")
    [ -f "$d/classes.jar" ] && (cd $T/classes && jar xf "$OLDPWD/$d/classes.jar")
    [ -d "$d/res" ] && res="$res -S $d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs="$pkgs:$p"
done
rm -rf $T/classes/META-INF
aapt package -f -m --auto-add-overlay --extra-packages "${pkgs#:}" \
    -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/resources.ap_
