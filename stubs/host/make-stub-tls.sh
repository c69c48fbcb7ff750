#!/bin/bash
# Stand-in API server's TLS: makes <dir>/server.p12 (key, SAN = every name in the hosts file) and <dir>/truststore.p12.
# usage: make-stub-tls.sh <hosts file> <dir>; password "changeit"; kept once made (delete <dir> to remake)
set -e
hosts=$1; dir=$2
[ -f "$dir/truststore.p12" ] && [ "$dir/truststore.p12" -nt "$hosts" ] && exit 0
rm -rf "$dir"; mkdir -p "$dir"
san=$(awk '!/^#/ && NF > 1 { for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i }' "$hosts"),ip:127.0.0.1
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub-api -ext "SAN=$san" \
  -keystore "$dir/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -rfc -alias stub -keystore "$dir/server.p12" -storepass changeit -file "$dir/server.crt"
keytool -importcert -noprompt -alias stub -file "$dir/server.crt" -keystore "$dir/truststore.p12" -storetype PKCS12 -storepass changeit
