#!/bin/bash
# Installs (Debian) and starts PostgreSQL on localhost:5432 with the user/password/database glue,
# for the query editor's Test Query and Test Connection (tests and tries). Safe to run again.
set -e
if ! command -v pg_lsclusters >/dev/null; then
	apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q postgresql
fi
read -r ver name _ <<<"$(pg_lsclusters -h | head -1)"
[ -n "$ver" ] || { ver=$(ls /usr/lib/postgresql | sort -n | tail -1); name=main; pg_createcluster "$ver" "$name"; }
pg_ctlcluster "$ver" "$name" status >/dev/null 2>&1 || pg_ctlcluster "$ver" "$name" start
cd /tmp
su postgres -c "psql -qtAc \"SELECT 1 FROM pg_roles WHERE rolname='glue'\"" | grep -q 1 ||
	su postgres -c "psql -qc \"CREATE USER glue PASSWORD 'glue'\""
su postgres -c "psql -qtAc \"SELECT 1 FROM pg_database WHERE datname='glue'\"" | grep -q 1 ||
	su postgres -c "createdb -O glue glue"
echo "PostgreSQL: jdbc:postgresql://localhost:5432/glue?stringtype=unspecified user glue password glue"
