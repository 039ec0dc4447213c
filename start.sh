#!/usr/bin/env bash
# Starts Elasticsearch 2.4.6 under target/ with the freshly built plugin (run `mvn package` first).
# Extra arguments go to bin/elasticsearch, e.g. ./start.sh -Des.http.port=9201
set -euo pipefail
cd "$(dirname "$0")"
ES_VERSION=2.4.6
ES_HOME=$PWD/target/elasticsearch-$ES_VERSION

mvn -q dependency:copy -Dartifact=org.elasticsearch.distribution.zip:elasticsearch:$ES_VERSION:zip -DoutputDirectory=target
rm -rf "$ES_HOME"
unzip -q target/elasticsearch-$ES_VERSION.zip -d target
"$ES_HOME/bin/plugin" install "file://$PWD/$(ls target/releases/starfish-*.zip)"

# The node lets a plugin read files only under its own paths, so the dictionary goes under config/.
mkdir -p "$ES_HOME/config/starfish"
cp -r stubs/dict "$ES_HOME/config/starfish/dict"

export ES_GC_OPTS=-XX:+UseSerialGC
exec "$ES_HOME/bin/elasticsearch" -Des.insecure.allow.root=true -Des.network.host=127.0.0.1 \
    -Des.yb.dictPath="$ES_HOME/config/starfish/dict" "$@"
