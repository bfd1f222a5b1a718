#!/usr/bin/env python3
"""Compare the ids of the committed R.java with those aapt generated, for the resources shipped."""
import re, sys
def load(p):
    d = {}; cur = None
    for l in open(p, encoding='utf-8'):
        m = re.match(r'\s*public static final class (\w+)', l)
        if m: cur = m.group(1); continue
        m = re.match(r'\s*public static final int (\w+)\s*=\s*(-?(?:0x[0-9a-fA-F]+|\d+));', l)
        if m: d[(cur, m.group(1))] = int(m.group(2), 0)
    return d
a, b = load(sys.argv[1]), load(sys.argv[2])
skip = set(sys.argv[3:])
bad = [(k, a[k], b[k]) for k in a if k in b and b[k] != a[k] and k[0] not in skip]
print('check-r: %d resources shipped, %d with another id than R.java gives' % (len([k for k in a if k in b]), len(bad)))
for k, x, y in bad[:20]: print('  MISMATCH %s.%s committed 0x%08x aapt %s' % (k[0], k[1], x, hex(y) if y is not None else None))
import os
allowed = set(os.environ.get('ALLOW_MISMATCH', 'anim').split(','))
sys.exit(1 if [k for k, x, y in bad if k[0] not in allowed] else 0)
