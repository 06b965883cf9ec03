#!/usr/bin/env bash
# Packages the app's resources together with every unpacked AAR's res/ using Debian's aapt (v1)
# and writes R.java for each AAR's package and for the app's own library packages (aapt
# --extra-packages), like AGP does with R.txt. A committed R.java that is built keeps its fixed ids:
# public.xml pins them, and the build fails when one differs from the packaged table.
# usage: aapt-package.sh <main-dir> <built-sources-dir> <unpacked-aars-dir> <out-dir> <framework-res.apk> <own-packages>
set -euo pipefail
main=$1; src=$2; aars=$3; out=$4; fw=$5; own=$6
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$main/AndroidManifest.xml" | head -1)
rm -rf "$out"; mkdir -p "$out/gen" "$out/assets"
# aapt v1 predates some aapt2 syntax found in AAR res: rewrite it in the unpacked copies
find "$aars" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's|<id name="([^"]+)"[[:space:]]*/>|<item name="\1" type="id"/>|g' \
  -e 's|<attr name="android:lStar"[[:space:]]*/>||g' \
  -e 's|<attr format="[^"]*" name="(android:[^"]+)"/>|<attr name="\1"/>|g' {} +
# aapt v1 wants an id declared (@+id) before a layout refers to it (@id)
find "$aars" -path '*/res/layout*' -name '*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
# Debian's framework-res.apk is API 29: resources for API 30+ (-v30 ... -v36 dirs) name platform
# attrs it lacks (android:windowSplashScreen*, lStar...): leave those qualifiers out
find "$aars" -path '*/res/*' -type d -regextype posix-extended -regex '.*/res/[^/]*-v(3[0-9]|[4-9][0-9])(-[^/]*)?' -prune -exec rm -rf {} +
res_args=(-S "$main/res")          # first -S wins over later ones
pkgs=(${own//:/ })
for d in "$aars"/*/; do
  d=${d%/}
  # Material Components' res is past aapt v1 (fractions, macros): its classes are there for the
  # code that names them (an unused Snackbar helper), its views are not used
  case ${d##*/} in material-[0-9]*) continue ;; esac
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$out/assets/"
  if [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
[ -d "$main/assets" ] && cp -r "$main/assets/." "$out/assets/"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx "$app_pkg" | paste -sd: -)
# (type, name, id) of every committed R.java that is built
committed=$(grep -rlE --include=R.java '^(public )?final (public )?class R ' "$src" 2>/dev/null || true)
for rj in $committed; do
  awk '/static class|static final class/ {for(i=1;i<=NF;i++) if($i=="class") t=$(i+1)}
       t!="styleable" && /static (final )?int [A-Za-z0-9_]+ *= *[0-9]+/ {l=$0; sub(/.*static (final )?int /,"",l); sub(/;.*/,"",l); gsub(/ /,"",l); split(l,kv,"="); print t, kv[1], kv[2]}' "$rj"
done | sort -u > "$out/committed-ids.txt"
# pass 1 finds which resources the tree defines; pass 2 packages them with public.xml pinning
# each one a committed R names to its committed id
cp -r "$main/res" "$out/res"; res_args[1]="$out/res"
aapt package -f -m --auto-add-overlay --no-version-vectors --non-constant-id \
  -M "$main/AndroidManifest.xml" "${res_args[@]}" -I "$fw" -J "$out/gen" --output-text-symbols "$out"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  # style names keep their dots, which R turns into underscores
  grep -rhoE '<style name="[^"]+"' "$out/res" | sed -E 's/<style name="([^"]+)"/\1/' |
    awk '{ n=$0; gsub(/\./,"_",n); print "style", n, $0 }' > "$out/style-names.txt"
  awk 'FILENAME ~ /style-names/ { real[$2]=$3; next } FILENAME ~ /R.txt$/ { if ($1=="int") have[$2" "$3]=1; next }
       have[$1" "$2] && !seen[$1" "$2]++ { n=$2; if ($1=="style" && (n in real)) n=real[n]; printf "    <public type=\"%s\" name=\"%s\" id=\"0x%08x\" />\n", $1, n, $3 }' \
    "$out/style-names.txt" "$out/R.txt" "$out/committed-ids.txt"
  echo '</resources>'; } > "$out/res/values/public.xml"
rm -rf "$out/gen"; mkdir -p "$out/gen"
aapt package -f -m --auto-add-overlay --no-version-vectors --non-constant-id \
  -M "$main/AndroidManifest.xml" "${res_args[@]}" -I "$fw" -A "$out/assets" \
  -F "$out/resources.ap_" -J "$out/gen" --output-text-symbols "$out" --extra-packages "$extra"
# android:lStar (API 31) was left out of styleables above: alias its index to the library's own lStar
find "$out/gen" -name R.java -exec sed -i -E \
  's|^([[:space:]]*)public static int ColorStateListItem_lStar = ([0-9]+);|&\n\1public static int ColorStateListItem_android_lStar = \2;|' {} +
# every committed R.java that is built must hold the ids of the packaged table
bad=0; absent=0
while read -r t n v; do
  h=$(awk -v t="$t" -v n="$n" '$1=="int" && $2==t && $3==n {print $4}' "$out/R.txt")
  if [ -z "$h" ]; then absent=$((absent+1))
  elif [ "$((h))" != "$v" ]; then echo "aapt: committed R.$t.$n is $v but $((h)) in the table"; bad=1; fi
done < "$out/committed-ids.txt"
# a package whose R class is committed keeps that source: drop aapt's copy of it
for rj in $committed; do
  p=$(sed -n 's/^package \([^;]*\);.*/\1/p' "$rj" | head -1)
  rm -f "$out/gen/${p//.//}/R.java"
done
[ $bad = 0 ] || { echo "aapt: committed R ids differ from the packaged table"; exit 1; }
cp "$main/AndroidManifest.xml" "$out/AndroidManifest.xml"
echo "aapt: ${#pkgs[@]} R packages -> $out/resources.ap_ ($absent committed R entries not packaged: no code of the build uses them)"
