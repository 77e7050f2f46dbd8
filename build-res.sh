#!/usr/bin/env bash
# Android resource step for a Maven-only build (exec-maven-plugin, phase generate-sources).
#   1. jetifies the pre-AndroidX AARs in target/aar/jetifier-in into target/aar/main
#   2. explodes every AAR in target/aar/main and unzips its classes.jar (+ libs/*.jar) into
#      target/classes; test-only AARs (androidx.test:monitor, ...) go to target/test-classes
#   3. runs Debian's aapt (v1) over src/main/res + every AAR's res/ -> target/app-resources.ap_
#      and R.java (final ids) for the app package and every library package
#   4. writes Robolectric's com/android/tools/test_config.properties
# Needs: apt-get install aapt android-framework-res unzip
set -euo pipefail

usage="usage: build-res.sh <project basedir> <app package>"
BASE=$(cd "${1:?$usage}" && pwd)
APP_PKG=${2:?$usage}
T="$BASE/target"
JAVA=${JAVA:-java}
AAPT=${AAPT:-aapt}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST="$BASE/src/main/AndroidManifest.xml"
APP_RES="$BASE/src/main/res"
APP_ASSETS="$BASE/src/main/assets"
EXPLODED="$T/aar/exploded"
GEN="$T/generated-sources/r"
APK="$T/app-resources.ap_"
CFG_DIR="$T/robolectric-config/com/android/tools"

command -v "$AAPT" >/dev/null || { echo "build-res.sh: '$AAPT' not found (apt-get install aapt)" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "build-res.sh: $FRAMEWORK missing (apt-get install android-framework-res)" >&2; exit 1; }

rm -rf "$EXPLODED" "$GEN" "$APK" "$CFG_DIR"
mkdir -p "$EXPLODED" "$GEN" "$CFG_DIR" "$T/aar/main" "$T/classes" "$T/test-classes"

# ---- 1. Jetifier: android.support.* -> androidx.* in bytecode, layouts and manifests ----------
shopt -s nullglob
jet_in=("$T"/aar/jetifier-in/*.aar)
if [ ${#jet_in[@]} -gt 0 ]; then
  mkdir -p "$T/jetifier"
  cat > "$T/jetifier/Jetify.java" <<'JAVA'
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;
import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

public class Jetify { // args: in1.aar out1.aar [in2.aar out2.aar ...]
    public static void main(String[] args) {
        Processor p = Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(),
                false /* reversedMode */, false /* rewritingSupportLib */,
                true /* useFallbackIfTypeIsMissing */, false /* allowAmbiguousPackages */,
                false /* stripSignatures */, null /* dataBindingVersion */,
                TimestampsPolicy.Companion.getKEEP_PREVIOUS());
        Set<FileMapping> files = new LinkedHashSet<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            files.add(new FileMapping(new File(args[i]), new File(args[i + 1])));
        }
        p.transform2(files, true, false);
    }
}
JAVA
  jet_args=()
  for aar in "${jet_in[@]}"; do jet_args+=("$aar" "$T/aar/main/jetified.$(basename "$aar")"); done
  # Java 11+ runs a single source file directly
  "$JAVA" -cp "$T/jetifier/lib/*" "$T/jetifier/Jetify.java" "${jet_args[@]}"
fi

# ---- 2. explode AARs, put their classes where javac / surefire look -----------------------------
unz() { unzip -qq -o "$@" 2>/dev/null || [ $? -eq 11 ]; }   # 11 = nothing matched, fine

explode() { # <aar> <classes dir>; prints the exploded dir
  local aar=$1 classes=$2 dir j
  dir="$EXPLODED/$(basename "$aar" .aar)"
  unz "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then
    unz "$dir/classes.jar" -d "$classes" -x 'META-INF/MANIFEST.MF' 'module-info.class'
  fi
  for j in "$dir"/libs/*.jar; do
    unz "$j" -d "$classes" -x 'META-INF/MANIFEST.MF' 'module-info.class'
  done
  echo "$dir"
}

# aapt: the first -S wins on duplicates, so app res first, then androidx.*, then the rest
rank() {
  case "$(basename "$1")" in
    androidx.*) echo "1 $1" ;;
    *) echo "2 $1" ;;
  esac
}

RES_ARGS=()
PKGS=()
main_names=" "
while read -r _ aar; do
  [ -n "$aar" ] || continue
  dir=$(explode "$aar" "$T/classes")
  main_names+="$(basename "$aar") "
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
  fi
  # a library needs an R class in its own package when its R.txt is not empty
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
    if [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ]; then
      case " ${PKGS[*]-} " in *" $pkg "*) ;; *) PKGS+=("$pkg") ;; esac
    fi
  fi
done < <(for a in "$T"/aar/main/*.aar; do rank "$a"; done | sort -k1,1n -k2)

for aar in "$T"/aar/test/*.aar; do          # test-only AARs: classes only
  case "$main_names" in *" $(basename "$aar") "*) continue ;; esac
  explode "$aar" "$T/test-classes" >/dev/null
done

# ---- 3. aapt v1 ---------------------------------------------------------------------------------
ASSET_ARGS=()
[ -d "$APP_ASSETS" ] && ASSET_ARGS=(-A "$APP_ASSETS")
EXTRA_ARGS=()
PKGS+=(com.youdao.sdk.ocrdemo)   # the ocrdemo sources use their own package's R
[ ${#PKGS[@]} -gt 0 ] && EXTRA_ARGS=(--extra-packages "$(IFS=:; echo "${PKGS[*]}")")

"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK" \
  -S "$APP_RES" "${RES_ARGS[@]}" \
  "${ASSET_ARGS[@]}" \
  -J "$GEN" \
  "${EXTRA_ARGS[@]}" \
  -F "$APK"

# ---- 4. Robolectric build-system API ------------------------------------------------------------
# Robolectric 4.18.1 (DefaultManifestFactory) reads exactly these three keys;
# android_merged_assets / android_merged_resources are not read (assets ride in the APK via -A).
cat > "$CFG_DIR/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PKG
EOF
