#!/usr/bin/env python3
"""Writes the game's binary resources into src/main/resources from readable sources.

Run from the project's root: python3 tools/make_resources.py
- ldf, en.lng: the language definition and the English texts of src/main/lang/en.txt
"""
import os
import struct

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..")
OUT = os.path.join(ROOT, "src", "main", "resources")


def write(name, data):
    with open(os.path.join(OUT, name), "wb") as f:
        f.write(data)


def language():
    texts = {}
    with open(os.path.join(ROOT, "src", "main", "lang", "en.txt"), encoding="ascii") as f:
        for line in f:
            line = line.rstrip("\n")
            if not line or line.startswith("#"):
                continue
            key, text = line.split("\t", 1)
            texts[int(key)] = text.replace("\\n", "\n").encode("ascii")
    count = max(texts) + 1
    # loadLanguageDefs: (ignored), format 2 = file named by microedition.locale, else the default "en"
    write("ldf", bytes([0, 2, 2]) + b"en")
    # getString: byte 0 encoding (0 = plain bytes), bytes 1-2 count, then count + 1
    # little-endian offsets into this table; text n runs from offset n to offset n + 1
    table_size = 3 + 2 * (count + 1)
    offsets, body = [], b""
    for n in range(count + 1):
        offsets.append(table_size + len(body))
        if n < count:
            body += texts.get(n, b"")
    table = bytes([0]) + struct.pack("<H", count) + b"".join(struct.pack("<H", o) for o in offsets)
    data = table + body
    # loadLanguage: a little-endian size that counts its own two bytes
    write("en.lng", struct.pack("<H", len(data) + 2) + data)


if __name__ == "__main__":
    language()
