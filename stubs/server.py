#!/usr/bin/env python3
"""Stand-in for the company's outside servers of the AlfaS sales app, on this machine, plain HTTP.

Made from the app's own requests (Util_Net, DBLib_Synch*, AlfaSActSynchMM, AlfaSService,
AlfaSActLicencja, UtilGlb_ExceptionHandler). One program, three ports:
  --login  login server (alfas.ini line 3): POST /asrl8/apiv01/auth_admin, GET /isOn
  --data   sync server (alfas.ini line 4):
           upload   POST /data/asrl8/api_v02/as80_2_asrl8/{begin|commit}/{comp}/{rep}/{mode}
                    POST /data/asrl8/api_v02/as80_2_asrl8/tab/{comp}/{rep}/{table}/{mode}
                    GET  /data/asrl8/api_v02/as80_2_asrl8/confirm/{comp}/{rep}/{mode}
           download GET  /data/asrl/dld/as80_dld/{mode}/{comp}/{rep}/{dld_begin|dld_end_commit|dld_end_rollback}
                    GET  /data/asrl/dld/{as80_dld_del_tab|as80_dld_tab}/{mode}/{comp}/{rep}/{table}
  --files  multimedia zips (PriroZo 101 + ASFile.sciezka = /mm/...), single pictures (/alfaspic/...),
           updater version file and package (/ebf2/ebf80/as80v.txt, n80.apk) and its page (/ebf2/ebf80/), licence files
           (/lic8/...: always refused, 403), uploads (PUT/POST any other path: crash reports, DB copies).
The head office's data lives in <dir>/store.db (sqlite), seeded from sample_data.json on first start
(or with --reset); served files are made in <dir>/pub, uploads land in <dir>/upload.
Login checks comp/rep password hashes (sha256 hex, as Util_Net.sha256) and issues a signed token.
Later calls need it: as Bearer header or access_token cookie when sent (the app sends it on https
only), otherwise the comp/rep of the URL must have logged in within the last hour.
Usage: python3 stubs/server.py --login 5000 --data 5001 --files 5002 --dir /tmp/alfas_srv [--reset]
"""
import argparse, base64, hashlib, hmac, io, json, mimetypes, os, re, secrets, sqlite3, struct, sys, threading, time, zipfile, zlib
from datetime import datetime, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

SYSTEM_REP = 32000                          # rep id of head-office rows (invoices, MM files)
UPLOAD_TABLES = ('Dokument_Naglowek', 'Dokument_Pozycja', 'Dokument_Pozycja_Opcja', 'Wizyta')
DOC_DATES = ('data_wystawienia', 'termin_realizacji', 'termin_platnosci', 'data_zaplaty')
SESSION_SECS = 3600
UPL = re.compile(r'^/data/asrl8/api_v02/as80_2_asrl8/(begin|tab|commit|confirm)/(\d+)/(\d+)/(?:(\w+)/)?(\w+)$')
DLD = re.compile(r'^/data/asrl/dld/(as80_dld|as80_dld_del_tab|as80_dld_tab)/(\w+)/(\d+)/(\d+)/(\w+)$')


def q(name):
    return '"' + name.replace('"', '') + '"'


def b64(b):
    return base64.urlsafe_b64encode(b).rstrip(b'=').decode()


def png(rgb, n=16):
    """A small one-colour PNG ("#rrggbb")."""
    raw = b''.join(b'\0' + bytes.fromhex(rgb[1:]) * n for _ in range(n))
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', n, n, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


def content(v):
    """File content from the data set: text, "#rrggbb" = picture, {name: content} = zip."""
    if isinstance(v, dict):
        buf = io.BytesIO()
        with zipfile.ZipFile(buf, 'w', zipfile.ZIP_DEFLATED) as z:
            for name, w in v.items():
                z.writestr(name, b'' if name.endswith('/') else content(w))
        return buf.getvalue()
    return png(v) if re.fullmatch(r'#[0-9a-fA-F]{6}', v) else v.encode('utf-8')


def write_file(rel, data):
    path = os.path.join(PUB, rel)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(data)
    return len(data)


class Store:
    """Head-office data: one sqlite table per app table, plus logins, upload staging and logs."""

    def __init__(self, path, data, reset):
        if reset and os.path.exists(path):
            os.remove(path)
        seed = not os.path.exists(path)
        self.db = sqlite3.connect(path, check_same_thread=False)
        self.lock = threading.Lock()
        self.secret = secrets.token_bytes(32)
        self.sessions = {}                  # (comp, rep) -> expiry of its last login
        if seed:
            self.seed(data)

    def seed(self, data):
        with self.db as db:
            db.executescript('''
                CREATE TABLE _company(comp_id INTEGER PRIMARY KEY, pass_hash TEXT NOT NULL);
                CREATE TABLE _rep(comp_id INTEGER, rep_id INTEGER, pass_hash TEXT NOT NULL, PRIMARY KEY(comp_id, rep_id));
                CREATE TABLE _table(name TEXT PRIMARY KEY, rep_col TEXT, via TEXT);
                CREATE TABLE _deleted(seq INTEGER PRIMARY KEY AUTOINCREMENT, tab TEXT, row TEXT);
                CREATE TABLE _upload(comp INTEGER, rep INTEGER, state TEXT, PRIMARY KEY(comp, rep));
                CREATE TABLE _stage(comp INTEGER, rep INTEGER, tab TEXT, body TEXT, PRIMARY KEY(comp, rep, tab));
                CREATE TABLE _confirm(comp INTEGER, rep INTEGER, id INTEGER, PRIMARY KEY(comp, rep, id));
                CREATE TABLE _log(ts INTEGER, comp INTEGER, rep INTEGER, event TEXT);''')
            db.executemany('INSERT INTO _company VALUES (?,?)', [(int(c), h) for c, h in data['companies'].items()])
            db.executemany('INSERT INTO _rep VALUES (?,?,?)', data['reps'])
            for name, t in data['tables'].items():
                db.execute('CREATE TABLE %s (%s, PRIMARY KEY (%s))' % (q(name), ', '.join(map(q, t['cols'])), ', '.join(map(q, t['key']))))
                db.executemany('INSERT INTO %s VALUES (%s)' % (q(name), ','.join('?' * len(t['cols']))), t['rows'])
                db.execute('INSERT INTO _table VALUES (?,?,?)', (name, t.get('rep'), json.dumps(t.get('via'))))
            for name, rows in data.get('deleted', {}).items():
                db.executemany('INSERT INTO _deleted(tab, row) VALUES (?,?)', [(name, json.dumps(r)) for r in rows])

    def columns(self, tab):
        return [r[1] for r in self.db.execute('PRAGMA table_info(%s)' % q(tab))]

    def log(self, comp, rep, event):
        self.db.execute('INSERT INTO _log VALUES (?,?,?,?)', (int(time.time()), comp, rep, event))

    # ---- login and token
    def login(self, req):
        comp, rep = int(req.get('comp_id', 0)), int(req.get('rep_id', 0))
        with self.lock:
            row = self.db.execute('SELECT c.pass_hash, r.pass_hash FROM _company c JOIN _rep r ON r.comp_id = c.comp_id '
                                  'WHERE c.comp_id = ? AND r.rep_id = ?', (comp, rep)).fetchone()
        if not row or not hmac.compare_digest(row[0], str(req.get('comp_pass_hash', ''))) \
                or not hmac.compare_digest(row[1], str(req.get('rep_pass_hash', ''))):
            return None
        exp = int(time.time()) + SESSION_SECS
        self.sessions[(comp, rep)] = exp
        body = b64(b'{"alg":"HS256","typ":"JWT"}') + '.' + b64(json.dumps(
            {'sub': req.get('username', ''), 'comp_id': comp, 'rep_id': rep, 'exp': exp}).encode())
        return body + '.' + b64(hmac.new(self.secret, body.encode(), hashlib.sha256).digest())

    def token_ok(self, token, comp, rep):
        try:
            head, payload, sig = token.split('.')
            if not hmac.compare_digest(sig, b64(hmac.new(self.secret, (head + '.' + payload).encode(), hashlib.sha256).digest())):
                return False
            p = json.loads(base64.urlsafe_b64decode(payload + '=' * (-len(payload) % 4)))
            return p['exp'] > time.time() and p['comp_id'] == comp and p['rep_id'] == rep
        except (ValueError, KeyError):
            return False

    # ---- upload of documents: begin, tab (staged), commit (stored), confirm (ids stored)
    def upload(self, op, comp, rep, tab, body):
        with self.lock, self.db as db:
            state = db.execute('SELECT state FROM _upload WHERE comp=? AND rep=?', (comp, rep)).fetchone()
            state = state[0] if state else None
            if op == 'begin':
                db.execute('DELETE FROM _stage WHERE comp=? AND rep=?', (comp, rep))
                db.execute('DELETE FROM _confirm WHERE comp=? AND rep=?', (comp, rep))
                db.execute('INSERT OR REPLACE INTO _upload VALUES (?,?,?)', (comp, rep, 'open'))
                self.log(comp, rep, 'upload begin')
                return 200, {'status': 'ok'}
            if op == 'confirm':
                if state != 'committed':
                    return 409, {'error': 'no committed upload'}
                ids = [r[0] for r in db.execute('SELECT id FROM _confirm WHERE comp=? AND rep=? ORDER BY id', (comp, rep))]
                return 200, {'table': 'confirm_upload', 'rows': [{'id': i, 'id_rep': rep} for i in ids]}
            if state != 'open':
                return 409, {'error': 'upload not begun'}
            if op == 'tab':
                if tab not in UPLOAD_TABLES:
                    return 404, {'error': 'unknown table ' + tab}
                try:
                    rows = json.loads(body or '{}')
                except ValueError:
                    return 400, {'error': 'bad JSON'}
                if rows == {}:
                    rows = []               # the app sends {} for a table it has nothing for
                if not isinstance(rows, list) or not all(isinstance(r, dict) for r in rows):
                    return 400, {'error': 'rows must be an array of objects'}
                db.execute('INSERT OR REPLACE INTO _stage VALUES (?,?,?,?)', (comp, rep, tab, json.dumps(rows)))
                return 200, {'status': 'ok', 'table': tab, 'rows': len(rows)}
            # commit: staged rows of this rep into the head-office tables, in the app's order
            stored = {}
            for t in UPLOAD_TABLES:
                st = db.execute('SELECT body FROM _stage WHERE comp=? AND rep=? AND tab=?', (comp, rep, t)).fetchone()
                cols = self.columns(t)
                for r in json.loads(st[0]) if st and cols else []:
                    if 'id_reprezentanta' in r and 'id_reprezentanta' not in cols:
                        r['id_rep'] = r.pop('id_reprezentanta')       # upload alias -> local column
                    if r.get('id_rep', r.get('id_reprezentanta', rep)) != rep:
                        continue                                     # only the caller's own rows
                    if t == 'Dokument_Naglowek':
                        for c in DOC_DATES:                          # 'YYYY-MM-DD HH:MM:SS' UTC -> epoch ms
                            if r.get(c):
                                r[c] = int(datetime.strptime(r[c], '%Y-%m-%d %H:%M:%S').replace(tzinfo=timezone.utc).timestamp() * 1000)
                        r['status'] = 2                              # received by the head office
                    elif t == 'Dokument_Pozycja' and r.get('id_dokumentu') not in stored.get('Dokument_Naglowek', ()):
                        continue                                     # positions only of documents sent now
                    r = {c: v for c, v in r.items() if c in cols}
                    db.execute('INSERT OR REPLACE INTO %s (%s) VALUES (%s)' % (q(t), ','.join(map(q, r)), ','.join('?' * len(r))), list(r.values()))
                    stored.setdefault(t, set()).add(r.get('id'))
            db.executemany('INSERT OR IGNORE INTO _confirm VALUES (?,?,?)', [(comp, rep, i) for i in stored.get('Dokument_Naglowek', ())])
            db.execute('DELETE FROM _stage WHERE comp=? AND rep=?', (comp, rep))
            db.execute('UPDATE _upload SET state=? WHERE comp=? AND rep=?', ('committed', comp, rep))
            self.log(comp, rep, 'upload commit ' + json.dumps({t: len(s) for t, s in stored.items()}))
            return 200, {'status': 'ok', 'stored': {t: len(s) for t, s in stored.items()}}

    # ---- download: rows of a table and its delete list, as the app's JSON scanner wants them
    def rep_filter(self, tab, rep):
        meta = self.db.execute('SELECT rep_col, via FROM _table WHERE name=?', (tab,)).fetchone()
        cols = self.columns(tab)
        via = json.loads(meta[1]) if meta and meta[1] else None
        if via:                             # [column, table, its key, its rep column]
            return ' WHERE %s IN (SELECT %s FROM %s WHERE %s IN (?,?))' % (q(via[0]), q(via[2]), q(via[1]), q(via[3])), [rep, SYSTEM_REP]
        col = meta[0] if meta and meta[0] else next((c for c in ('id_rep', 'id_reprezentanta') if c in cols), None)
        return (' WHERE %s IN (?,?)' % q(col), [rep, SYSTEM_REP]) if col else ('', [])

    def rows(self, tab, rep, files_url):
        with self.lock:
            if not self.db.execute('SELECT 1 FROM _table WHERE name=?', (tab,)).fetchone():
                return []                   # a table the head office does not keep: empty
            cols = self.columns(tab)
            where, args = self.rep_filter(tab, rep)
            cur = self.db.execute('SELECT * FROM %s%s' % (q(tab), where), args)
            # nulls are left out (the column keeps its default); {files} = this server's file address
            return [{c: (v.replace('{files}', files_url) if isinstance(v, str) else v) for c, v in zip(cols, r) if v is not None}
                    for r in cur]

    def deleted(self, tab, rep):
        with self.lock:
            rows = [json.loads(r[0]) for r in self.db.execute('SELECT row FROM _deleted WHERE tab=? ORDER BY seq', (tab,))]
        return [r for r in rows if r.get('id_rep', r.get('id_reprezentanta', rep)) in (rep, SYSTEM_REP)]

    def dld_event(self, comp, rep, name):
        with self.lock, self.db:
            self.log(comp, rep, name)


class Handler(BaseHTTPRequestHandler):
    server_version = 'AlfaSStub/1.0'

    def answer(self, code, body, ctype='application/json; charset=utf-8'):
        data = body if isinstance(body, bytes) else (json.dumps(body, ensure_ascii=False) if not isinstance(body, str) else body).encode('utf-8')
        self.send_response(code)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        if self.command != 'HEAD':
            self.wfile.write(data)

    def body(self):
        if self.headers.get('Transfer-Encoding', '').lower() == 'chunked':
            data = b''
            while True:
                n = int(self.rfile.readline().split(b';')[0], 16)
                data += self.rfile.read(n)
                self.rfile.readline()
                if n == 0:
                    return data
        return self.rfile.read(int(self.headers.get('Content-Length') or 0))

    def token(self):
        auth = self.headers.get('Authorization', '')
        if auth.startswith('Bearer '):
            return auth[7:].strip()
        m = re.search(r'access_token=([^;\s]+)', self.headers.get('Cookie', ''))
        return m.group(1) if m else None

    def allowed(self, comp, rep):
        tok = self.token()
        if tok:
            return STORE.token_ok(tok, comp, rep)
        return STORE.sessions.get((comp, rep), 0) > time.time()

    def do_GET(self):
        path = self.path.split('?')[0]
        if path == '/isOn':
            return self.answer(200, {'status': 'on'})
        role = self.server.role
        if role == 'data':
            return self.data('GET', path)
        if role == 'files':
            return self.get_file(path)
        self.answer(404, {'error': 'not found'})

    do_HEAD = do_GET

    def do_POST(self):
        path = self.path.split('?')[0]
        role = self.server.role
        if role == 'login' and path == '/asrl8/apiv01/auth_admin':
            try:
                token = STORE.login(json.loads(self.body() or b'{}'))
            except (ValueError, TypeError, AttributeError):
                return self.answer(400, {'error': 'bad request'})
            return self.answer(200, {'jwt_token': token}) if token else self.answer(401, {'error': 'bad login'})
        if role == 'data':
            return self.data('POST', path)
        if role == 'files':
            return self.put_file(path)
        self.answer(404, {'error': 'not found'})

    def do_PUT(self):
        if self.server.role == 'files':
            return self.put_file(self.path.split('?')[0])
        self.answer(405, {'error': 'method not allowed'})

    def data(self, method, path):
        m, d = UPL.match(path), DLD.match(path)
        if not m and not d:
            return self.answer(404, {'error': 'not found'})
        comp, rep = (int(m.group(2)), int(m.group(3))) if m else (int(d.group(3)), int(d.group(4)))
        if not self.allowed(comp, rep):
            return self.answer(401, {'error': 'login first'})
        if m:
            op = m.group(1)
            if (op == 'tab') != bool(m.group(4)):
                return self.answer(404, {'error': 'not found'})
            if (method == 'GET') != (op == 'confirm'):
                return self.answer(405, {'error': 'method not allowed'})
            try:
                return self.answer(*STORE.upload(op, comp, rep, m.group(4), self.body().decode('utf-8') if method == 'POST' else ''))
            except (ValueError, TypeError, AttributeError, sqlite3.Error) as e:
                return self.answer(400, {'error': 'rejected: %s' % e})   # nothing of the commit is kept
        if method != 'GET':
            return self.answer(405, {'error': 'method not allowed'})
        op, name = d.group(1), d.group(5)
        if op == 'as80_dld':
            if name not in ('dld_begin', 'dld_end_commit', 'dld_end_rollback'):
                return self.answer(404, {'error': 'not found'})
            STORE.dld_event(comp, rep, name)
            return self.answer(200, {'status': 'ok'})
        if op == 'as80_dld_del_tab':
            return self.answer(200, {'table': name, 'rows': STORE.deleted(name, rep)})
        # 'table' first, then 'rows': the app's stream parser wants this order
        self.answer(200, {'table': name, 'rows': STORE.rows(name, rep, FILES_URL)})

    def get_file(self, path):
        if path.startswith('/lic8/') or path.endswith('.lic'):
            return self.answer(403, {'error': 'licence refused'})
        rel = path.lstrip('/')
        if rel.startswith('alfaspic/'):
            rel = 'mm/' + rel[len('alfaspic/'):]    # single pictures: the unpacked MM files
        full = os.path.realpath(os.path.join(PUB, rel))
        inside = full.startswith(os.path.realpath(PUB) + os.sep)
        ver = os.path.join(full, 'as80v.txt')
        if path.endswith('/') and inside and os.path.isfile(ver):
            with open(ver, encoding='utf-8') as f:      # the update page: newest version and its package
                v = f.readline().strip()
            return self.answer(200, '<html><body><h1>Wersja %s</h1><a href="n80.apk">n80.apk</a></body></html>' % v, 'text/html; charset=utf-8')
        if not inside or not os.path.isfile(full):
            return self.answer(404, {'error': 'not found'})
        with open(full, 'rb') as f:
            self.answer(200, f.read(), mimetypes.guess_type(full)[0] or 'application/octet-stream')

    def put_file(self, path):
        name = re.sub(r'[^\w.-]', '_', os.path.basename(path)) or time.strftime('upload_%Y%m%d_%H%M%S')
        auth = self.headers.get('Authorization', '')
        user = base64.b64decode(auth[6:]).decode('utf-8', 'replace').split(':')[0] if auth.startswith('Basic ') else ''
        data = self.body()
        os.makedirs(UPLOAD, exist_ok=True)
        with open(os.path.join(UPLOAD, name), 'wb') as f:
            f.write(data)
        sys.stderr.write('upload %s: %d bytes (user %r)\n' % (name, len(data), user))
        self.answer(200, {'status': 'ok', 'file': name, 'bytes': len(data)})


def main():
    global STORE, PUB, UPLOAD, FILES_URL
    ap = argparse.ArgumentParser(description=__doc__.split('\n')[0])
    ap.add_argument('--login', type=int, default=5000)
    ap.add_argument('--data', type=int, default=5001)
    ap.add_argument('--files', type=int, default=5002)
    ap.add_argument('--host', default='127.0.0.1')
    ap.add_argument('--dir', default='alfas_srv', help='state folder (store.db, pub/, upload/)')
    ap.add_argument('--data-set', default=os.path.join(os.path.dirname(os.path.abspath(__file__)), 'sample_data.json'))
    ap.add_argument('--reset', action='store_true', help='seed the store again from the data set')
    a = ap.parse_args()
    with open(a.data_set, encoding='utf-8') as f:
        data = json.load(f)
    os.makedirs(a.dir, exist_ok=True)
    PUB, UPLOAD = os.path.join(a.dir, 'pub'), os.path.join(a.dir, 'upload')
    FILES_URL = 'http://%s:%d/' % ('localhost' if a.host in ('127.0.0.1', '0.0.0.0') else a.host, a.files)
    STORE = Store(os.path.join(a.dir, 'store.db'), data, a.reset)
    os.makedirs(PUB, exist_ok=True)
    for rel, v in data.get('files', {}).items():
        size = write_file(rel, content(v))
        if rel.startswith('mm/'):           # MM zip: its pictures also served one by one, its size in ASFile
            for name, w in (v.items() if isinstance(v, dict) else ()):
                if not name.endswith('/'):
                    write_file('mm/' + name, content(w))
            with STORE.lock, STORE.db as db:
                if db.execute("SELECT 1 FROM _table WHERE name='ASFile'").fetchone():
                    db.execute('UPDATE ASFile SET rozmiar_pliku=? WHERE sciezka=?', (size, rel[3:]))
    servers = []
    for role, port in (('login', a.login), ('data', a.data), ('files', a.files)):
        srv = ThreadingHTTPServer((a.host, port), Handler)
        srv.role, srv.daemon_threads = role, True
        threading.Thread(target=srv.serve_forever, daemon=True).start()
        servers.append(srv)
    print('AlfaS stub ready: login %d, data %d, files %d, dir %s' % (a.login, a.data, a.files, a.dir), flush=True)
    try:
        threading.Event().wait()
    except KeyboardInterrupt:
        pass
    for srv in servers:
        srv.shutdown()


if __name__ == '__main__':
    main()
