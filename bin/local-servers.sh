#!/usr/bin/env bash
# Installs (when missing) and starts the local servers the sellario server needs, on loopback:
# MariaDB (database `sellario`, user sellario/sellario), Redis and RabbitMQ.
# --fresh-db drops the database first, so the schema is laid anew at the next start (CI).
set -euo pipefail
fresh_db=${1:-}

need=()
command -v mariadbd >/dev/null 2>&1 || command -v mysqld >/dev/null 2>&1 || need+=(mariadb-server)
command -v redis-server >/dev/null 2>&1 || need+=(redis-server)
command -v rabbitmq-server >/dev/null 2>&1 || [ -x /usr/lib/rabbitmq/bin/rabbitmq-server ] || need+=(rabbitmq-server)
if [ ${#need[@]} -gt 0 ]; then
    export DEBIAN_FRONTEND=noninteractive
    apt-get update -qq
    apt-get install -y -qq --no-install-recommends "${need[@]}" >/dev/null
fi

wait_for() { # name, command
    for _ in $(seq 1 60); do
        if eval "$2" >/dev/null 2>&1; then return 0; fi
        sleep 1
    done
    echo "$1 did not start" >&2
    return 1
}

if ! mariadb-admin ping >/dev/null 2>&1; then
    mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
    (mysqld_safe --bind-address=127.0.0.1 --max-connections=500 >/dev/null 2>&1 &)
fi
wait_for MariaDB "mariadb-admin ping"
if [ "$fresh_db" = "--fresh-db" ]; then
    mariadb -uroot -e "DROP DATABASE IF EXISTS sellario"
fi
mariadb -uroot <<'SQL'
-- the test suite holds a connection pool per Spring context
SET GLOBAL max_connections = 500;
CREATE DATABASE IF NOT EXISTS sellario DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'sellario'@'localhost' IDENTIFIED BY 'sellario';
CREATE USER IF NOT EXISTS 'sellario'@'127.0.0.1' IDENTIFIED BY 'sellario';
GRANT ALL ON sellario.* TO 'sellario'@'localhost';
GRANT ALL ON sellario.* TO 'sellario'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL

if ! redis-cli -h 127.0.0.1 ping >/dev/null 2>&1; then
    redis-server --bind 127.0.0.1 --port 6379 --save '' --daemonize yes >/dev/null
fi
wait_for Redis "redis-cli -h 127.0.0.1 ping"

if ! rabbitmqctl -q status >/dev/null 2>&1; then
    RABBITMQ_NODE_IP_ADDRESS=127.0.0.1 rabbitmq-server -detached >/dev/null 2>&1 || true
fi
wait_for RabbitMQ "rabbitmqctl -q await_startup"
echo "local servers up: MariaDB :3306, Redis :6379, RabbitMQ :5672"
