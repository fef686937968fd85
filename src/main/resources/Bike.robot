# bike with a steered front wheel; the reference point is the rear wheel
robottype=Bike
shape=-0.3/-0.15;1.1/-0.15;1.3/0.0;1.1/0.15;-0.3/0.15
color=#ff8000
vmax=4.0
vmin=-1.0
amax=45.0
amin=-45.0
length=1.0
width=0.3
cCirlcleXoffset=0.5
cCirlcleYoffset=0.0
cCirlcleRadius=0.9
