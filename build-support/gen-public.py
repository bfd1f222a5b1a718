#!/usr/bin/env python3
"""Write values/public.xml pinning each resource that res/ holds to the id the committed R.java
gives it, so the resource apk and the committed R agree.
anim is left out: aapt v1 wants attr as the first type, so anim (0x7f01) can't keep its ids.
Usage: gen-public.py R.java OUTFILE RESDIR..."""
import re, sys, os, glob
rjava, out, dirs = sys.argv[1], sys.argv[2], sys.argv[3:]
ids, cur = {}, None
for l in open(rjava, encoding='utf-8'):
    m = re.match(r'\s*public static final class (\w+)', l)
    if m: cur = m.group(1); continue
    m = re.match(r'\s*public static final int (\w+)\s*=\s*(-?(?:0x[0-9a-fA-F]+|\d+));', l)
    if m: ids[(cur, m.group(1))] = int(m.group(2), 0) & 0xffffffff
have = {}
NAME = re.compile(r'<(string|color|dimen|style|integer|bool|attr|drawable|string-array|integer-array|array|plurals)\s[^>]*?name="([^"]+)"')
ITEM = re.compile(r'<item\s[^>]*?type="(\w+)"[^>]*?name="([^"]+)"|<item\s[^>]*?name="([^"]+)"[^>]*?type="(\w+)"')
PLUS = re.compile(r'"@\+id/(\w+)"')
KIND = {'string-array': 'array', 'integer-array': 'array'}
for d in [x for r in dirs for x in glob.glob(os.path.join(r, '*'))]:
    t = os.path.basename(d).split('-')[0]
    for f in glob.glob(os.path.join(d, '*')):
        s = open(f, encoding='utf-8', errors='replace').read() if f.endswith('.xml') else ''
        if t == 'values':
            for k, n in NAME.findall(s):
                if '<declare-styleable' in s and k == 'attr' and ('attr', n) not in ids: continue
                have[(KIND.get(k, k), n.replace('.', '_'))] = n
            for a, b, c, e in ITEM.findall(s): have[(a or e, b or c)] = b or c
            for n in re.findall(r'<(?:enum|flag)\s+name="(\w+)"', s): have[('id', n)] = n  # aapt v1 makes ids of them
        else:
            n = os.path.basename(f).split('.')[0]; have[(t, n)] = n
        for n in PLUS.findall(s): have[('id', n)] = n
rows = []
for (t, n), name in sorted(have.items()):
    if t == 'anim' or (t, n) not in ids: continue
    rows.append('  <public type="%s" name="%s" id="0x%08x"/>' % (t, name, ids[(t, n)]))
os.makedirs(os.path.dirname(out), exist_ok=True)
# aapt v1 wants each public id defined in values, not only by an @+id in a layout
rows += ['  <item type="id" name="%s"/>' % n for (t, n) in sorted(have) if t == 'id' and (t, n) in ids]
open(out, 'w').write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n' + '\n'.join(rows) + '\n</resources>\n')
print('gen-public: %d resources pinned to the committed ids' % len(rows))
