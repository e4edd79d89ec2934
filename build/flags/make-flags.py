# Writes src/main/res/drawable-nodpi/flag_<code>.png: a plain solid placeholder per country code of the bundled city
# database (ZCITY.ZCOUNTRY_CODE), each in its own colour, plus a grey flag_unknown for unknown codes and no_data.
# Run from the repo root: python3 build/flags/make-flags.py
import colorsys, os, sqlite3, struct, zlib

OUT = 'src/main/res/drawable-nodpi'
W, H = 60, 40


def png(path, rgb):
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    rows = b''.join(b'\0' + bytes(rgb) * W for _ in range(H))
    with open(path, 'wb') as f:
        f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', W, H, 8, 2, 0, 0, 0))
                + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b''))


db = sqlite3.connect('src/main/assets/app-db_2.sqlite')
codes = [r[0] for r in db.execute('SELECT DISTINCT ZCOUNTRY_CODE FROM ZCITY ORDER BY 1')]
os.makedirs(OUT, exist_ok=True)
for i, code in enumerate(codes):
    # Golden-ratio hue steps with three saturation/brightness levels keep neighbouring codes apart.
    r, g, b = colorsys.hsv_to_rgb((i * 0.618034) % 1, (0.85, 0.6, 0.95)[i % 3], (0.9, 0.7, 0.5)[i // 3 % 3])
    png(f'{OUT}/flag_{code.lower()}.png', (int(r * 255), int(g * 255), int(b * 255)))
png(f'{OUT}/flag_unknown.png', (158, 158, 158))
print(len(codes) + 1, 'flags in', OUT)
