#!/usr/bin/env bash
# Android resources without the Android SDK: Debian's aapt (aapt1) linked against the API-29
# framework-res.apk of Debian's android-framework-res. Run by maven-antrun-plugin (generate-sources)
# from the project base directory, after the AARs were unpacked into target/aar/<artifact>-aar/.
#   usage: scripts/aapt.sh APP_PACKAGE
# Makes:
#   target/generated-sources/aapt/**/R.java   R of the app package, of every package the sources take R
#                                              from, and of every AAR (trimmed to the AAR's R.txt)
#   target/generated-sources/aapt/**/R2.java  copies of R named R2 (Butterknife in library modules)
#   target/aapt/resources.ap_                  compiled resources + manifest, for Robolectric
#   target/test-classes/com/android/tools/test_config.properties   tells Robolectric where they are
# Needs: aapt + android-framework-res (apt-get install -y aapt android-framework-res); bash, sed, awk,
# grep, find, perl (all in Debian's base system).
set -euo pipefail
APP_PKG=$1
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
read -r -a SRC <<< "${AAPT_SOURCES:-src/main/java stubs/java}"   # source roots searched for R imports
T=${AAPT_TARGET:-target}
GEN=$T/generated-sources/aapt
OUT=$T/aapt

command -v aapt >/dev/null && [ -f "$FW" ] ||
  { echo "aapt.sh: needs Debian's aapt and android-framework-res (apt-get install -y aapt android-framework-res)" >&2; exit 1; }
rm -rf "$GEN" "$OUT"
mkdir -p "$GEN" "$OUT/pinned/values"

# --- 1. public.xml that pins the ids of the hand-written R.java files kept in the sources ----------
committed=$(find "${SRC[@]}" -name R.java)
committed_pkgs=$(for f in $committed; do sed -n 's/^package \([A-Za-z0-9_.]*\).*/\1/p' "$f"; done | sort -u)
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  if [ -n "$committed" ]; then
    awk '/class [A-Za-z_]+ *\{/ { for (i = 1; i <= NF; i++) if ($i == "class") { t = $(i + 1); sub(/\{.*/, "", t) } }
         /static final int [A-Za-z0-9_]+ *=/ { s = $0; sub(/.*static final int /, "", s); split(s, a, /[ =;\/]+/);
                                                if (t != "styleable") print t, a[1], a[2] }' $committed |
      while read -r type name id; do printf '%s %s 0x%08x\n' "$type" "$name" "$((id))"; done | sort -u |
      awk '{ if (($1 SUBSEP $2) in seen && seen[$1, $2] != $3) { print "conflicting ids for " $1 "/" $2 > "/dev/stderr"; exit 1 }
             seen[$1, $2] = $3
             # aapt1 aborts ("First type is not attr!") unless type 0x01 is attr: such ids cannot be pinned
             if (substr($3, 5, 2) == "01" && $1 != "attr") { print "aapt.sh: cannot pin " $1 "/" $2 " " $3 " (aapt1 keeps type 0x01 for attr)" > "/dev/stderr"; next }
             printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", $1, $2, $3 }'
  fi
  echo '</resources>'
} > "$OUT/pinned/values/public.xml"

# --- 2. resource folders: the app's first (in aapt1 the first -S wins), then the AARs' in Maven's
#        resolution order; and the package of each AAR with resources (its classes load <package>.R)
res=(-S src/main/res -S "$OUT/pinned")
aar_pkgs=()
for aar in $(tr ':' '\n' < "$T/aar/order.txt"); do
  d=$T/aar/$(basename "$aar" .aar)-aar
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    # aapt2-only forms in AAR values, rewritten for aapt1:
    # - a format on a framework attribute in <declare-styleable>: 'Attribute "android:alpha" has already
    #   been defined' (constraintlayout 2.x) - drop the format
    # - <id name="x"/>: 'Found tag id where item is expected' (lifecycle 2.3, savedstate 1.1) - <item type="id">
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's/(<attr [^>]*)format="[^"]*" *([^>]*name="android:)/\1\2/g' \
      -e 's/(<attr [^>]*name="android:[^"]*"[^>]*) format="[^"]*"/\1/g' \
      -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' {} +
    # - a layout that points at an id declared further down (material 1.4): 'No resource found that
    #   matches the given name (at 'checkedButton' with value '@id/...')' - make every @id/ an @+id/
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  fi
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.* package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    aar_pkgs+=("$pkg:$d/R.txt")
  fi
done

not_app=(-e android -e "$APP_PKG"); for p in $committed_pkgs; do not_app+=(-e "$p"); done
# --- 3. the app's own R packages: every `import x.y.R;` / `import x.y.R2;`, and the package of every
#        file that uses R./R2. without importing one; minus android, the app package, the committed R's
own_pkg() {  # packages of files that use $1.<type>. unqualified and import no $1
  grep -rlE "(^|[^A-Za-z0-9_.])$1\.[a-z]+\." "${SRC[@]}" | xargs -r grep -LE "^import +[A-Za-z0-9_.]+\.$1( *;)? *\$" |
    xargs -r sed -n 's/^package \([A-Za-z0-9_.]*\).*/\1/p' || true
}
imported() { grep -rhoE "^import +[A-Za-z0-9_.]+\.$1( *;)? *\$" "${SRC[@]}" | sed -E "s/^import +//; s/\.$1( *;)? *\$//" || true; }
app_pkgs=$({ imported R; imported R2; own_pkg R; own_pkg R2; } | sort -u | grep -vxF "${not_app[@]}" || true)
r2_pkgs=$({ imported R2; own_pkg R2; } | sort -u)

# --- 4. aapt ---------------------------------------------------------------------------------------
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(echo $app_pkgs | tr ' ' ':')
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$FW" "${res[@]}" "${assets[@]}" \
  -J "$GEN" ${extra:+--extra-packages "$extra"} --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_"

# aapt1 writes a javadoc table for every styleable: ~80% of each R.java; javac reads every copy, so drop it
find "$GEN" -name R.java -exec perl -0pi -e 's#/\*.*?\*/##gs; s#\n\s*\n#\n#g' {} +

# --- 5. R of each AAR package, trimmed to the symbols in the AAR's R.txt (values from the app's R.txt)
for entry in "${aar_pkgs[@]}"; do
  pkg=${entry%%:*}; rtxt=${entry#*:}
  [ -e "$GEN/${pkg//.//}/R.java" ] && continue            # also an app package: full R already there
  mkdir -p "$GEN/${pkg//.//}"
  awk -v pkg="$pkg" '
    FNR == NR { want[$2 " " $3] = 1; next }               # the AAR R.txt: "int type name value"
    !(($2 " " $3) in want) { next }                       # the app R.txt: same format, real values
    { if (!($2 in types)) { types[$2] = 1; order[++n] = $2 }
      v = $4; for (i = 5; i <= NF; i++) v = v " " $i
      if ($1 == "int[]") { gsub(/^\{ */, "", v); gsub(/ *\}$/, "", v); line = "int[] " $3 " = { " v " };" }
      else line = "int " $3 " = " v ";"
      body[$2] = body[$2] "    public static final " line "\n" }
    END { print "/* Generated by scripts/aapt.sh from aapt R.txt; only the symbols of this library. */"
          print "package " pkg ";\n\npublic final class R {"
          for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
          print "}" }' "$rtxt" "$OUT/R.txt" > "$GEN/${pkg//.//}/R.java"
done

# --- 6. R2 = R under another name (constant ids for Butterknife annotations in library packages) --
for pkg in $r2_pkgs; do
  r=$GEN/${pkg//.//}/R.java
  [ -f "$r" ] || { echo "aapt.sh: $pkg uses R2 but has no generated R" >&2; exit 1; }
  sed 's/^public final class R {/public final class R2 {/' "$r" > "$GEN/${pkg//.//}/R2.java"
done

# --- 7. Robolectric (4.18.1 reads android_merged_manifest, android_resource_apk, android_custom_package)
cfg=$T/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$OUT/resources.ap_
android_custom_package=$APP_PKG
EOF
echo "aapt.sh: R for $APP_PKG + $(echo $app_pkgs | wc -w) app package(s) + ${#aar_pkgs[@]} AAR package(s), R2 for $(echo $r2_pkgs | wc -w), $(grep -c '<public' "$OUT/pinned/values/public.xml") pinned id(s)"
