<!DOCTYPE html>
<!-- Buy a measuring device page served by the local backend stand-in (stubs/localserver). -->
<html><head><meta charset="utf-8"><title>Measuring devices</title></head>
<body><h1>Measuring devices</h1><p>Page served by the local backend stand-in (stubs/localserver).</p></body></html>
