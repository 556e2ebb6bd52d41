#!/usr/bin/env python3
"""Pins the given resource ids: reads the given R pieces (com/android/oa/R*.java,
com/abc/wechat/R*.java, kept out of the compile), copies src/main/res to OUT and
writes OUT/values/public.xml, which gives each resource that res/ defines the id
that the pieces give it. An id that is pinned but only made with @+id is declared
there too, as aapt wants. Usage: pin.py SRC_JAVA RES OUT"""
import glob, os, re, shutil, sys
import xml.etree.ElementTree as ET

java, res, out = sys.argv[1:4]
given = {}
for f in sorted(glob.glob(java + '/com/android/oa/R*.java') + glob.glob(java + '/com/abc/wechat/R*.java')):
    kind = None
    for line in open(f, encoding='utf-8', errors='replace'):
        m = re.search(r'static final class (\w+)', line)
        if m:
            kind = m.group(1)
            continue
        m = re.search(r'static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+)', line)
        if m and kind:
            given.setdefault((kind, m.group(1)), m.group(2))

VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style',
              'array': 'array', 'string-array': 'array', 'integer-array': 'array',
              'integer': 'integer', 'bool': 'bool', 'drawable': 'drawable', 'plurals': 'plurals'}
defined, made_ids, declared_ids = set(), set(), set()
shutil.rmtree(out, ignore_errors=True)
shutil.copytree(res, out)
for d in sorted(os.listdir(out)):
    kind = d.split('-')[0]
    for f in sorted(os.listdir(os.path.join(out, d))):
        path = os.path.join(out, d, f)
        if kind == 'values':
            for e in ET.parse(path).getroot():
                name = e.get('name')
                tag = e.get('type') if e.tag == 'item' else VALUE_TAGS.get(e.tag)
                if tag == 'id':
                    declared_ids.add(name)
                if tag and name:
                    defined.add((tag, name))
        else:
            defined.add((kind, f.split('.')[0]))
            if f.endswith('.xml'):
                made_ids.update(re.findall(r'@\+id/(\w+)', open(path, encoding='utf-8').read()))
defined |= {('id', n) for n in made_ids}

lines = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
for kind, name in sorted(defined):
    if (kind, name) in given:
        if kind == 'id' and name not in declared_ids:
            lines.append('  <item type="id" name="%s"/>' % name)
        lines.append('  <public type="%s" name="%s" id="%s"/>' % (kind, name, given[(kind, name)]))
lines.append('</resources>')
os.makedirs(os.path.join(out, 'values'), exist_ok=True)
with open(os.path.join(out, 'values', 'public.xml'), 'w', encoding='utf-8') as f:
    f.write('\n'.join(lines) + '\n')
