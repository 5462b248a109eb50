#!/usr/bin/env bash
# Makes the stand-in server's self-signed certificate (SANs: every host in stubs/server/hosts) and a trust
# store holding it, into the build directory. Run by the build in generate-test-resources; never committed.
set -euo pipefail
target="$1"; hosts="$2"
[ -f "$target/server.p12" ] && [ -f "$target/trust.p12" ] && exit 0
mkdir -p "$target"
san=$(awk '{for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i}' "$hosts")
rm -f "$target/server.p12" "$target/trust.p12" "$target/server.cer"
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=school-portal.example \
  -ext "SAN=$san" -keystore "$target/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -alias server -keystore "$target/server.p12" -storepass changeit -file "$target/server.cer"
keytool -importcert -noprompt -alias server -file "$target/server.cer" -keystore "$target/trust.p12" \
  -storetype PKCS12 -storepass changeit
