#!/usr/bin/env python3
"""Writes the Compose resource files from resources-src/ (what the Compose Gradle plugin would do).

  python3 resources-src/gen.py          strings: values*/X.xml -> composeResources/.../values*/X.main.cvr,
                                        plus String3.._main.kt accessors for files no accessor declares yet
  python3 resources-src/gen.py check    only check the texts against the declared slots
  python3 resources-src/gen.py art      placeholder images (solid shapes) for drawable/ and the icons

A .cvr file is "version:0\\n" and then, sorted, one line "string|<key>|<base64 of the UTF-8 text>\\n" per key.
Files already declared by accessor files (002's String0..2_main.kt) keep their offsets and sizes: each text
must then have a UTF-8 length inside the 3-byte window its slot allows, or nothing is written.
"""
import base64
import os
import re
import struct
import sys
import xml.etree.ElementTree as ET
import zlib

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, "resources-src")
PKG = "com.evvino.desktop.generated.resources"
RES_OUT = os.path.join(ROOT, "src/main/resources/composeResources", PKG)
KT_OUT = os.path.join(ROOT, "src/main/kotlin/com/evvino/desktop/generated/resources")
DECLARED_KT = os.path.join(ROOT, "src/main/kotlin/com/evvino/desktop/generated/resources")
FIRST_CHUNK = 3
CHUNK = 100


def java_hash(s):
    h = 0
    for c in s:
        h = (31 * h + ord(c)) & 0xFFFFFFFF
    return h - (1 << 32) if h >= 1 << 31 else h


def unescape(s):
    out, i = [], 0
    while i < len(s):
        c = s[i]
        if c == "\\" and i + 1 < len(s):
            n = s[i + 1]
            if n == "n":
                out.append("\n"); i += 2; continue
            if n == "t":
                out.append("\t"); i += 2; continue
            if n == "\\":
                out.append("\\"); i += 2; continue
            if n == "u" and re.match(r"[0-9a-fA-F]{4}", s[i + 2:i + 6]):
                out.append(chr(int(s[i + 2:i + 6], 16))); i += 6; continue
        out.append(c)
        i += 1
    return "".join(out)


def read_xml(path):
    texts = {}
    for e in ET.parse(path).getroot():
        if e.tag != "string":
            continue
        key = e.get("name")
        if key in texts:
            sys.exit("%s: %s twice" % (path, key))
        texts[key] = unescape("".join(e.itertext()))
    return texts


def layout(texts):
    """Returns (cvr bytes, {key: (offset, size, b64)}) in the plugin's layout."""
    lines = []
    for key, text in texts.items():
        b64 = base64.b64encode(text.encode("utf-8")).decode("ascii")
        lines.append(("string|%s|%s" % (key, b64), key, b64))
    lines.sort(key=lambda t: t[0])
    data, slots = "version:0\n", {}
    for line, key, b64 in lines:
        slots[key] = (len(data), len(line), b64)
        data += line + "\n"
    return data.encode("ascii"), slots


def declared_slots():
    """{cvr file under values*: {key: (offset, size)}} from the declared accessor files."""
    out = {}
    for name in sorted(os.listdir(DECLARED_KT)):
        m = re.match(r"String(\d+)_main\.kt$", name)
        if not m or int(m.group(1)) >= FIRST_CHUNK:
            continue
        src = open(os.path.join(DECLARED_KT, name), encoding="utf-8").read()
        # one block per accessor: StringResource(id, key, setOf(ResourceItem(..., "<path>", off, size)))
        for m in re.finditer(r'"string:(\w+)".*?(values[^"]*\.main\.cvr)"\s*,\s*(\d+)\s*,\s*(\d+)', src, re.S):
            out.setdefault(m.group(2), {})[m.group(1)] = (int(m.group(3)), int(m.group(4)))
    return out


def check_args(rel, texts):
    bad = 0
    for key, text in texts.items():
        for m in re.finditer(r"%", text):
            if not re.match(r"%\d+\$[sd]", text[m.start():]):
                print("%s: %s: only %%1$s-style placeholders are replaced: %r" % (rel, key, text)); bad += 1
    return bad


def check(rel, texts, declared):
    """Each text must fill its declared slot exactly; prints the allowed UTF-8 byte window otherwise."""
    bad = 0
    extra = sorted(set(texts) - set(declared))
    missing = sorted(set(declared) - set(texts))
    for k in extra:
        print("%s: %s is declared nowhere (new keys go to a file without declared accessors)" % (rel, k)); bad += 1
    for k in missing:
        print("%s: %s has no text" % (rel, k)); bad += 1
    if bad:
        return bad
    for key in sorted(texts):
        off, size = declared[key]
        L = size - len("string|%s|" % key)
        lo, hi = 3 * L // 4 - 2, 3 * L // 4
        n = len(texts[key].encode("utf-8"))
        if not lo <= n <= hi:
            print("%s: %s is %d bytes, its slot takes %d-%d: %r" % (rel, key, n, lo, hi, texts[key])); bad += 1
    if bad:
        return bad
    data, slots = layout(texts)
    for key in sorted(texts):
        if slots[key][:2] != declared[key]:
            print("%s: %s lands at %d/%d, declared %d/%d" % ((rel, key) + slots[key][:2] + declared[key])); bad += 1
    return bad


KT_HEAD = """@file:OptIn(InternalResourceApi::class)

package %s

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

// Written by resources-src/gen.py from resources-src/%s: edit the XML and run the script again.

private const val MD: String = "composeResources/%s/"
"""

KT_ITEM = """
@delegate:ResourceContentHash(%d)
internal val Res.string.%s: StringResource by lazy {
  StringResource("string:%s", "%s", setOf(
    ResourceItem(setOf(), "${MD}%s", %d, %d),
  ))
}
"""


def write_kotlin(chunk, keys, slots, cvr_rel, xml_rel):
    s = KT_HEAD % (PKG, xml_rel, PKG)
    for k in keys:
        off, size, b64 = slots[k]
        s += KT_ITEM % (java_hash(b64), k, k, k, cvr_rel, off, size)
    s += "\n@InternalResourceApi\ninternal fun _collectMainString%dResources(map: MutableMap<String, StringResource>) {\n" % chunk
    for k in keys:
        s += "  map.put(\"%s\", Res.string.%s)\n" % (k, k)
    s += "}\n"
    path = os.path.join(KT_OUT, "String%d_main.kt" % chunk)
    with open(path, "w", encoding="utf-8", newline="\n") as f:
        f.write(s)
    return path


def strings(write):
    declared = declared_slots()
    bad, chunk, out = 0, FIRST_CHUNK, []
    for d in sorted(os.listdir(SRC)):
        if not (d == "values" or d.startswith("values-")) or not os.path.isdir(os.path.join(SRC, d)):
            continue
        for name in sorted(os.listdir(os.path.join(SRC, d))):
            if not name.endswith(".xml"):
                continue
            xml_rel = "%s/%s" % (d, name)
            cvr_rel = "%s/%s.main.cvr" % (d, name[:-4])
            texts = read_xml(os.path.join(SRC, d, name))
            b = check_args(xml_rel, texts)
            if cvr_rel in declared:
                b += check(xml_rel, texts, declared[cvr_rel])
                kt = None
            else:
                kt = sorted(texts)
            bad += b
            out.append((cvr_rel, xml_rel, texts, kt))
            print("%s: %d strings%s" % (xml_rel, len(texts), ", %d problems" % b if b else ""))
    if bad:
        sys.exit("%d problems, nothing written" % bad)
    if not write:
        return
    for cvr_rel, xml_rel, texts, kt in out:
        data, slots = layout(texts)
        path = os.path.join(RES_OUT, cvr_rel)
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, "wb") as f:
            f.write(data)
        print("wrote %s (%d bytes)" % (os.path.relpath(path, ROOT), len(data)))
        if kt is not None:
            for i in range(0, len(kt), CHUNK):
                p = write_kotlin(chunk, kt[i:i + CHUNK], slots, cvr_rel, xml_rel)
                print("wrote %s" % os.path.relpath(p, ROOT))
                chunk += 1


# ---- placeholder art: one solid shape per image, each in its own colour ----

def png(w, h, pixel):
    raw = b"".join(b"\0" + b"".join(pixel(x, y) for x in range(w)) for y in range(h))

    def chunk(t, d):
        return struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xFFFFFFFF)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 6, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw, 9)) + chunk(b"IEND", b""))


def shape_png(size, rgb, shape):
    c = bytes(rgb) + b"\xff"
    clear = b"\0\0\0\0"
    r = size / 2.0

    def pixel(x, y):
        dx, dy = x + 0.5 - r, y + 0.5 - r
        if shape == "circle":
            inside = dx * dx + dy * dy <= (r - 1) ** 2
        elif shape == "diamond":
            inside = abs(dx) + abs(dy) <= r - 1
        else:
            inside = abs(dx) <= r - 2 and abs(dy) <= r - 2
        return c if inside else clear
    return png(size, size, pixel)


def colour(i, n):
    import colorsys
    return tuple(int(v * 255) for v in colorsys.hsv_to_rgb(i / float(n), 0.65, 0.85))


def art():
    # drawable name -> file; the formats are sniffed by the decoder, so .webp/.jpg names hold PNG content
    names = re.findall(r'"\$\{MD\}(drawable/[\w.]+)"',
                       open(os.path.join(ROOT, "src/main/kotlin/com/evvino/desktop/generated/resources/Drawable0_main.kt"),
                            encoding="utf-8").read())
    names = sorted(set(names))
    shapes = ["circle", "square", "diamond"]
    for i, rel in enumerate(names):
        path = os.path.join(RES_OUT, rel)
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, "wb") as f:
            f.write(shape_png(64, colour(i, len(names)), shapes[i % 3]))
    print("wrote %d drawables" % len(names))
    for rel, rgb, shape in (("icon-window.png", (40, 110, 200), "circle"), ("icon-tray.png", (230, 160, 30), "circle")):
        with open(os.path.join(ROOT, "src/main/resources", rel), "wb") as f:
            f.write(shape_png(64, rgb, shape))
        print("wrote src/main/resources/%s" % rel)


if __name__ == "__main__":
    cmd = sys.argv[1] if len(sys.argv) > 1 else "strings"
    if cmd == "art":
        art()
    elif cmd in ("strings", "check"):
        strings(cmd == "strings")
    else:
        sys.exit(__doc__)
