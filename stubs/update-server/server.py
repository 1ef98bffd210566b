#!/usr/bin/env python3
"""Update-server stand-in: serves this folder's version.json, the file AboutActivity.getAPKURIV1/V2 read,
at http://127.0.0.1:8765/version.json (the app's default; system property cloudeye.update.url gives another
address). Run: python3 stubs/update-server/server.py [port]. Edit VersionName to offer a newer version."""
import functools, http.server, os, sys

port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
handler = functools.partial(http.server.SimpleHTTPRequestHandler, directory=os.path.dirname(os.path.abspath(__file__)))
http.server.ThreadingHTTPServer(("127.0.0.1", port), handler).serve_forever()
