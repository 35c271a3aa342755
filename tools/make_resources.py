#!/usr/bin/env python3
"""Writes the game's binary resources into src/main/resources from readable sources.

Run from the project's root: python3 tools/make_resources.py
- ldf, en.lng: the language definition and the English texts of src/main/lang/en.txt
- a: the options of the build and the pose animation tables (Flitzer's constructor)
- c: the kit colours of the 32 teams (Flitzer.loadStage)
- 00.png ... 61.png, 65000.png, 65001.png: placeholder art, one plain frame per sprite file
- 0.mid, 10.mid, 28.mid: placeholder sounds (SoundPlayer.soundTable)
"""
import os
import re
import struct
import zlib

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


def frame(head, hx=0, hy=0, bars=(7, 4, 7, -14), body=0, order=0, safe=0, loop=1, hold=1):
    """One row of a pose table, the columns Flitzer.drawItem and Flitzer.update read:
    0 frame of the pose sprite, 1-2 unused, 3-4 pose sprite offset, 5-6 body offset,
    7-8 and 9-10 censor bars (-99: none), 11 body frame, 12 draw order (0 pose sprite first,
    1 body first, 2 pose sprite only), 13 stewards cannot hold on, 14 0 = the pose may repeat
    here while fire is held, 15 ticks to hold the frame."""
    return [head, 0, 0, hx, hy, 0, 0, bars[0], bars[1], bars[2], bars[3], body, order, safe, loop, hold]


def pose(frames):
    rows = [frame(i % 8, body=i % 8) for i in range(frames)]
    rows[-1][14] = 0
    return rows


def table(rows):
    data = bytes([len(rows), len(rows[0])])
    for row in rows:
        data += bytes(v & 0xFF for v in row)
    return data


def animations():
    cartwheel, dance, handstand, flag, penalty = pose(8), pose(8), pose(8), pose(8), pose(8)
    # crossbar: climb up (0-11), swing along the bar out of the stewards' reach (12-23), drop (24-25);
    # a repeat goes on at frame 13
    crossbar = pose(26)
    crossbar[23][14], crossbar[25][14] = 0, 1
    for row in crossbar[12:24]:
        row[13] = 1
    tackled = [frame(i, hy=i // 2, loop=1) for i in range(10)]
    caught = [frame(i, bars=(20, 18, -99, -99), order=2, loop=1) for i in range(6)]
    carried_flag = [[i % 4, 16, -10] for i in range(len(flag))]
    sideline_icons = [[10, -14, -6, 22, -6] for i in range(len(flag))]
    # byte 0: 1 skips the censor question; byte 1: largeLayout 2, the system font with a shadow
    # (the bitmap font is placeholder art); then an empty blob and the tables cartwheelFrames ... caughtFrames
    data = bytes([0, 2, 0])
    for rows in (cartwheel, dance, crossbar, handstand, flag, penalty, tackled, carried_flag, sideline_icons, caught):
        data += table(rows)
    write("a", data)


# drawScoreboard's flags, teams 1 (Germany) ... 32 (Saudi Arabia); flags of one or two colours take
# their emblem's colours
FLAGS = [
    (0x000000, 0xFF0000, 0xFFAD00), (0x000080, 0xFFFFFF, 0xFF0000), (0xFFFFFF, 0xFC0000), (0xFFD700, 0x0022B2, 0xFF1F11),
    (0xFFFFFF, 0xFF0000), (0xFF1000, 0xFFFFFF, 0x0010B5), (0xDE2918, 0xFFFFFF, 0x050505), (0x007AD2, 0xFFEA00),
    (0x94D6FF, 0xFFFFFF), (0xFF6600, 0xFFFFFF, 0x339900), (0xF72900, 0x0029AD, 0xFFFFFF), (0xFF0000, 0xFFFFFF, 0x0000FF),
    (0x008C00, 0xFFFFFF, 0xF70000), (0x008400, 0xDE0000, 0xFFFFFF), (0xDF0101, 0x070700, 0xFFCC00), (0x00C900, 0xFF0000, 0xFFFF00),
    (0x108C18, 0xFFFFFF, 0xFF0000), (0xD60000, 0xFAFC24, 0x009400), (0xFF0000, 0xFFFFFF, 0x00107B), (0xFFFFFF, 0xFF1800, 0x000080),
    (0x399C31, 0xFFDF00, 0x002776), (0xF70000, 0xFFFFFF, 0x00299C), (0x00107B, 0xFFFFFF, 0xFF0000), (0xFFFFFF, 0xBC002D),
    (0x0000A5, 0xFFFFFF, 0xFF0000), (0xCC3300, 0xFFFFFF), (0xFFFFFF, 0xC60C30, 0x003478), (0x339900, 0xFFCC00, 0xCC3300),
    (0xFF0000, 0xFFFF00), (0x6699FF, 0xFFFF03), (0xF71000, 0xFFFFFF), (0x176117, 0xFFFFFF),
]


def teams():
    data = b""
    for colours in FLAGS:
        a, b, c = (colours + (colours[0],))[:3]
        # home kit shirt, shorts, socks; away kit; the palette row of the players' second colour
        data += struct.pack(">6i", a, b, c, b, c, a) + bytes([0])
    write("c", data)


def chunk(kind, body):
    return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body) & 0xFFFFFFFF)


def png(name, width, height, colour, alpha=255, indexed=False):
    if indexed:
        # one palette entry, the colour Flitzer.recolorChunk finds in the PLTE chunk and replaces
        header, pixel, extra = 3, b"\0", chunk(b"PLTE", struct.pack(">I", colour)[1:])
    else:
        header, pixel, extra = 6, struct.pack(">I", colour)[1:] + bytes([alpha]), b""
    rows = b"".join(b"\0" + pixel * width for _ in range(height))
    write(name, b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, header, 0, 0, 0))
          + extra + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))


# plain colour (and opacity) of each sprite file; None: fully transparent, where the art is drawn
# over what the player must see (flag emblems, the frame of the character selection)
COLOURS = {
    0: 0x2A852A, 1: 0xFFFFFF, 16: 0xFF8C00, 17: 0x303030, 18: 0x111111, 19: 0x111111, 32: 0xFF8C00,
    33: 0x66CCFF, 34: 0x808080, 35: 0xFFD700, 36: 0xFFFFFF, 37: 0xFFFF00, 38: 0xFFFF00,
    39: (0xFFFFFF, 96), 40: (0xFFFFFF, 96), 41: (0xFF00FF, 160), 42: (0x000000, 128), 43: (0x000000, 128),
    44: 0x00CC00, 45: (0x000000, 128), 46: 0xFF4444, 47: 0xFFFFFF, 48: 0x1E4FA0, 49: None, 50: 0xFFFFFF,
    51: 0xFFFFFF, 52: (0x000000, 90), 53: (0x000000, 90), 54: 0xFFFFFF, 55: 0x6B5B4B, 56: (0xFFFFFF, 140),
    57: 0x2F8F2F, 58: None, 59: (0x000000, 128), 60: 0xFFFFFF, 61: 0xFFFFFF,
}


def art():
    source = open(os.path.join(ROOT, "src", "main", "java", "Flitzer.java")).read()
    numbers = re.search(r"static short spriteDefs\[\] = \{(.*?)\};", source, re.S).group(1)
    sprites = [int(n) for n in numbers.replace("\n", " ").split(",")]
    palettes = {}
    for name in ("basePaletteA", "basePaletteB", "basePaletteC", "basePaletteD"):
        palettes[len(palettes)] = int(re.search(name + r"\[\] = \{\s*(\d+)", source).group(1))
    done = set()
    for i in range(0, len(sprites), 10):
        _, file, width, height, _, _, palette = sprites[i:i + 7]
        if file in done:
            continue
        done.add(file)
        name = "%02d.png" % file
        if palette >= 0:
            png(name, width, height, palettes[palette], indexed=True)
            continue
        colour = COLOURS[file]
        if colour is None:
            png(name, width, height, 0, alpha=0)
        elif isinstance(colour, tuple):
            png(name, width, height, colour[0], alpha=colour[1])
        else:
            png(name, width, height, colour)
    # the two splashes, drawn in the middle of the screen
    png("65000.png", 200, 150, 0x1E4FA0)
    png("65001.png", 200, 150, 0xFFFFFF)


def midi(name, notes):
    track = b"\0\xc0\x00"
    for note in notes:
        track += b"\0\x90" + bytes([note, 100]) + b"\x60\x80" + bytes([note, 0])
    track += b"\0\xff\x2f\0"
    write(name, b"MThd" + struct.pack(">IHHH", 6, 0, 1, 96) + b"MTrk" + struct.pack(">I", len(track)) + track)


def sounds():
    midi("0.mid", [60, 64, 67, 72])   # sound 0: the title tune
    midi("10.mid", [52, 48])          # sound 3: caught
    midi("28.mid", [72, 76, 79])      # sound 19: a match is over


if __name__ == "__main__":
    language()
    animations()
    teams()
    art()
    sounds()
