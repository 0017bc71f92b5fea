-- XMPP server for the IM tests: plain-text login or STARTTLS (certificate for im.chat.example beside this
-- file; the client decides) on 127.0.0.1:15222, data under target/prosody.
-- Start from the project folder: prosody -F --config src/test/resources/prosody/prosody.cfg.lua
run_as_root = true
modules_enabled = { "disco"; "roster"; "saslauth"; "tls"; "ping"; "presence"; "message"; "iq" }
modules_disabled = { "s2s" }
c2s_ports = { 15222 }
interfaces = { "127.0.0.1" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
data_path = "target/prosody"
certificates = "."
ssl = { certificate = "im.chat.example.crt"; key = "im.chat.example.key" }
pidfile = "prosody.pid"
VirtualHost "im.chat.example"
