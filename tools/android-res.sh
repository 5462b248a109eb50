#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources.
#  - unpacks the classes.jar (+ libs/*.jar) of every AAR onto the class path
#    (main AARs -> target/classes, test-only AARs -> target/test-classes)
#  - runs aapt v1 over src/main/res + every main AAR's res:
#    R.java for the app and each library package, and the resource apk for Robolectric
set -euo pipefail
target="$1"; pkg="$2"; base="$(cd "$(dirname "$0")/.." && pwd)"
aar="$target/aar"; exploded="$aar/exploded"
rm -rf "$exploded" "$target/generated-sources/r"
mkdir -p "$exploded" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

unpack() { # list-file classes-dir ; prints exploded dirs in order
  local list="$1" out="$2"
  [ -s "$list" ] || return 0
  local i=0
  tr ':' '\n' < "$list" | while read -r f || [ -n "$f" ]; do  # the list has no final newline
    [ -n "$f" ] || continue
    i=$((i+1)); d="$exploded/$(basename "$list" .txt)-$(printf %03d $i)-$(basename "$f" .aar)"
    mkdir -p "$d"; (cd "$d" && jar xf "$f")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && (cd "$out" && jar xf "$j")
    done
    echo "$d"
  done
  rm -rf "$out/META-INF/MANIFEST.MF"
}

mapfile -t main_dirs < <(unpack "$aar/main.txt" "$target/classes")
unpack "$aar/test.txt" "$target/test-classes" >/dev/null

res_dirs=()
for d in "${main_dirs[@]}"; do [ -d "$d/res" ] && res_dirs+=("$d/res"); done

# aapt2-only syntax in newer AARs -> aapt v1: <macro> (inlined), <id name=x/>, format= on android: attrs,
# percent dimens, forward @id/ references in layouts
find "${res_dirs[@]}" -name '*.xml' -print0 | perl -e '
  local $/ = "\0"; my @f = map { chomp; $_ } <STDIN>; undef $/; my %m;
  for my $f (@f) { open my $h, "<", $f or die; my $s = <$h>;
    $m{$1} = $2 while $s =~ m{<macro name="([^"]+)">(.*?)</macro>}gs; }
  for my $f (@f) { open my $h, "<", $f or die; my $s = <$h>; my $o = $s;
    $s =~ s{<macro name="[^"]+">.*?</macro>\s*}{}gs;
    1 while $s =~ s{\@macro/([\w.]+)}{$m{$1} // die "unknown macro $1 in $f"}ge;
    $s =~ s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
    $s =~ s{<attr format="[^"]*" name="(android:[^"]+)"}{<attr name="$1"}g;
    $s =~ s{<attr name="(android:[^"]+)" format="[^"]*"}{<attr name="$1"}g;
    $s =~ s{<dimen name="([^"]+)">([\d.]+%)</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;
    $s =~ s{"\@id/}{"\@+id/}g unless $f =~ m{/values[^/]*/[^/]*$};  # aapt v1: no forward @id refs
    if ($s ne $o) { open my $w, ">", $f or die; print $w $s; } }'

args=(-S "$base/src/main/res"); pkgs=()
for r in "${res_dirs[@]}"; do args+=(-S "$r"); done
for d in "${main_dirs[@]}"; do
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # the project holds its own R for androidx.lifecycle.viewmodel.savedstate
  [ -n "$p" ] && [ -d "$d/res" ] && [ "$p" != androidx.lifecycle.viewmodel.savedstate ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  "${args[@]}" "${assets[@]}" \
  --custom-package "$pkg" --extra-packages "$extra" \
  -J "$target/generated-sources/r" \
  -F "$target/resources.ap_"
echo "aapt: $(( ${#args[@]} / 2 )) res dirs, R for $pkg:$extra"
