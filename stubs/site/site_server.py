#!/usr/bin/env python3
"""Stand-in for the city guide site's web API, which cannot be reached from here.

Usage: python3 stubs/site/site_server.py CONTENT_DIR [PORT]   (PORT defaults to 8765)

Serves on loopback, from the JSON files of CONTENT_DIR:
  /parent_categories, /categories, /items   the arrays of <name>.json
  /events?from=yyyy-MM-dd&to=yyyy-MM-dd      the events of events.json that overlap from..to
  any other path                            that file of CONTENT_DIR (images)
Objects carry the column names of the app's DatabaseHelper; events carry title, description,
start and end (yyyy-MM-dd, optionally followed by a time).
"""
import json
import mimetypes
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote

LISTS = ("parent_categories", "categories", "items", "events")


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        path, _, query = self.path.partition("?")
        name = unquote(path).strip("/")
        file = os.path.join(ROOT, name + ".json" if name in LISTS else name)
        if not os.path.isfile(file):
            self.send_error(404)
            return
        with open(file, "rb") as f:
            body = f.read()
        kind = mimetypes.guess_type(file)[0] or "application/octet-stream"
        if name == "events":
            args = parse_qs(query)
            start = args.get("from", [""])[0]
            end = args.get("to", ["9999-12-31"])[0]
            events = [e for e in json.loads(body) if e["start"][:10] <= end and e["end"][:10] >= start]
            body = json.dumps(events, ensure_ascii=False).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", kind + ("; charset=utf-8" if kind.endswith("json") else ""))
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    ROOT = sys.argv[1]
    port = int(sys.argv[2]) if len(sys.argv) > 2 else 8765
    print("site stand-in on http://localhost:%d/ serving %s" % (port, ROOT), flush=True)
    ThreadingHTTPServer(("localhost", port), Handler).serve_forever()
