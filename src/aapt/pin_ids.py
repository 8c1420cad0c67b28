#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml and ids.xml: the numeric ids that the code holds as plain ints
(app/res, app/resources, app/analytics3 *Ids, com/moloco/sdk/DrawableIds; the attributes that app/res/StyleableRes
lists) pinned for each resource that exists (src/main/res and the AARs unpacked under target/aar by a build). Every view id is declared in
ids.xml. Run from the project root after adding resources: python3 src/aapt/pin_ids.py"""
import glob, os, re, sys
TYPES = {0x01: 'anim', 0x04: 'attr', 0x06: 'color', 0x07: 'dimen', 0x08: 'drawable', 0x09: 'font', 0x0a: 'id',
         0x0d: 'layout', 0x10: 'mipmap', 0x12: 'raw', 0x13: 'string', 0x14: 'style'}
J = 'src/main/java/'
SRC = glob.glob(J + 'app/res/*.java') + glob.glob(J + 'app/resources/*.java') + glob.glob(J + 'app/analytics3/*Ids.java') + [J + 'com/moloco/sdk/DrawableIds.java']
OUT = 'src/main/res/values/'
pins = {}  # (type, name) -> id
for f in sorted(SRC):
    for name, num in re.findall(r'\bint\s+(\w+)\s*=\s*(21\d{8})\b', open(f).read()):
        t = TYPES.get((int(num) >> 16) & 0xff)
        if t: pins.setdefault((t, name), int(num))
# app/res/StyleableRes.java: each Set_attr index names the attribute id that its int[] Set holds there
sty = open(J + 'app/res/StyleableRes.java').read()
arrays = {n: re.findall(r'\d+', b) for n, b in re.findall(r'int\[\]\s+(\w+)\s*=\s*\{([^}]*)\}', sty)}
for const, i in re.findall(r'\bint\s+(\w+)\s*=\s*(\d+);', sty):
    a = max((a for a in arrays if const.startswith(a + '_')), key=len)
    pins.setdefault(('attr', const[len(a) + 1:]), int(arrays[a][int(i)]))
ids = sorted(n for t, n in pins if t == 'id')
exists = {('id', n) for n in ids}
VAL = re.compile(r'<(string|color|dimen|style|attr|bool|integer|plurals|string-array|integer-array|array|declare-styleable|item)\b([^>]*?)\bname="([^"]+)"([^>]*)>')
for res in ['src/main/res'] + sorted(glob.glob('target/aar/*/res')):
    for d in os.listdir(res):
        kind = d.split('-')[0]
        for f in glob.glob(os.path.join(res, d, '*')):
            if kind != 'values':
                exists.add((kind, os.path.basename(f).split('.')[0]))
                continue
            if os.path.basename(f) in ('public.xml', 'ids.xml') and res == 'src/main/res': continue
            for tag, a, name, b in VAL.findall(open(f, encoding='utf-8').read()):
                if tag == 'item':
                    m = re.search(r'type="(\w+)"', a + b)
                    if not m: continue
                    tag = m.group(1)
                tag = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': 'styleable'}.get(tag, tag)
                exists.add((tag, name.replace('.', '_') if tag == 'style' else name))
                if tag == 'style': exists.add(('style.xml', name))
                if tag == 'id' and (tag, name) in pins and f != OUT + 'ids.xml': ids.remove(name) if name in ids else None
styles = {n.replace('.', '_'): n for k, n in exists if k == 'style.xml'}
used, lines = {}, []
for (t, n), v in sorted(pins.items(), key=lambda p: p[1]):
    if (t, n) not in exists: continue
    if v in used: print('skipped %s/%s: 0x%08x already %s' % (t, n, v, used[v]), file=sys.stderr); continue
    used[v] = t + '/' + n
    lines.append('    <public type="%s" name="%s" id="0x%08x" />' % (t, styles.get(n, n) if t == 'style' else n, v))
head = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n'
open(OUT + 'public.xml', 'w').write(head + '    <!-- written by src/aapt/pin_ids.py: the ids that the code holds as plain ints -->\n' + '\n'.join(lines) + '\n</resources>\n')
open(OUT + 'ids.xml', 'w').write(head + '    <!-- written by src/aapt/pin_ids.py: aapt 1 pins only ids declared in values -->\n' + '\n'.join('    <item type="id" name="%s" />' % n for n in ids) + '\n</resources>\n')
print('%d pinned, %d ids declared' % (len(lines), len(ids)))
